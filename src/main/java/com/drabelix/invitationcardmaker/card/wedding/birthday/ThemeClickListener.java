/*
 * Callback for a theme tap, given its unfiltered index.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

interface ThemeClickListener {
    void onItemClick(final int position);
}
