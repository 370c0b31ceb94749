/*
 * Toggles one row's check in manage mode, keeping the fragment's checkedList flag and selectedList
 * membership in step for that row. It then relabels the delete button with the current checked
 * count.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener
    {
        final GameAttentionFragment.GameAdapter adapter;
        final int position;

        CheckBoxClickListener(GameAttentionFragment.GameAdapter gameAdapter, int i)
        {
            adapter = gameAdapter;
            position = i;
        }

        @Override
        public void onClick(View v)
        {
            GameAttentionFragment fragment = adapter.getFragment();

            if (fragment.checkedList.get(position))
            {
                fragment.checkedList.set(position, false);
                fragment.selectedList.remove(fragment.gameList.get(position));
            }
            else
            {
                fragment.checkedList.set(position, true);
                fragment.selectedList.add(fragment.gameList.get(position));
            }
            
            if (fragment.countChecked() > 0)
            {
                // For example, three checked rows put 3 in the parentheses; zero checked rows fall
                // back to the plain label.
                fragment.deleteItemView.setText("删除 （" + fragment.countChecked() + "）");
            }
            else
            {
                fragment.deleteItemView.setText("删除");
            }
        }
    }
