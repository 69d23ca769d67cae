/*
 * Restores the grouped contact list when the search box is cleared, hiding the search results and
 * the empty view. Typing text does not start a search; only the search button does.
 */
package com.solbelix.module.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solbelix.common.utils.StringTools;

/**
 * 联系人-搜索-文本-监听
 */
final class ContactSearchTextWatcher implements TextWatcher {
    final ContactActivity activity;

    ContactSearchTextWatcher(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every edit, so deleting the last character switches back at once.
        if (StringTools.isEmpty(String.valueOf(s))) {
            activity.searchListView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            activity.groupListView.setVisibility(View.VISIBLE);
        }
    }
}
