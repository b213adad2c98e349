/*
 * Callback for a card tap, given card and category indices.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

interface OnCardClickListener {

    void onChildItemClick(int cardPosition, int categoryPosition);

}
