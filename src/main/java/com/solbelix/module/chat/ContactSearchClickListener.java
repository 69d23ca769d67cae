/*
 * Starts a contact search when the search button is tapped and the trimmed input is non-empty: the
 * soft keyboard is hidden, the grouped list is hidden, and searchContacts runs with the keyword.
 * Input of only whitespace does nothing.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.UIHelp;

/**
 * 联系人-搜索-搜索-点击
 */
final class ContactSearchClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactSearchClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public final void onClick(View v) {
        String keyword = activity.searchInput.getText().toString().trim();
        if (!StringTools.isEmpty(keyword)) {
            UIHelp.hideSoftInputFromWindow(activity.searchInput);
            activity.groupListView.setVisibility(View.GONE);
            ContactActivity.searchContacts(activity, keyword);
        }
    }
}
