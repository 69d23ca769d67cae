/*
 * Opens the friend-application screen for the contact row whose add button was tapped, passing
 * that row's user id as the "user_id" extra.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    private final ContactViewHolder holder;

    AddFriendClickListener(ContactAdapter contactAdapter, ContactViewHolder contactViewHolder) {
        adapter = contactAdapter;
        holder = contactViewHolder;
    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent();
        // The id is read from the row's id text at tap time. ContactAdapter writes the uid there
        // as decimal text, so parseInt can read it back.
        int userId = Integer.parseInt((String) holder.idView.getText());
        intent.putExtra("user_id", userId);
        intent.setClass(adapter.context, ApplyAddFriendActivity.class);
        adapter.context.startActivity(intent);
    }

}
