/*
 * Callback for a see-all tap, given the category's position.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

interface OnSeeAllClickListener {
        void onSeeAllClick(int position);
}
