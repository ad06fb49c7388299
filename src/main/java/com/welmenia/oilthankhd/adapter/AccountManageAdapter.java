/*
 * Binds a list of AccountManageBean rows to list items, picking each row's head image from a
 * static table keyed by getProvinceId, showing name and card id, and showing delete and selection
 * marks according to the rows' flags. The hide and edited flags of the first row control image and
 * selection display for every row. Tapping delete removes the account from the SQLite table, then
 * either notifies the hosting context through CompleteListener, when the card id equals
 * AccountManageAty.cardId, or drops the row and refreshes. The context passed to the constructor
 * must implement CompleteListener.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.AccountManageAty;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.AccountManageBean;
import com.welmenia.oilthankhd.db.AskQDbHelper;
import com.welmenia.oilthankhd.listener.CompleteListener;
import com.frame.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理adapter
 */

public class AccountManageAdapter extends BaseAdapter {

    private Animation itemAnimation;
    private List<AccountManageBean> accounts;
    private Context context;
    private LayoutInflater inflater;
    private AskQDbHelper dbHelper;
    /**
     * Cleared after the row at position 0 is first bound, so the default selection mark is forced
     * on only once per adapter instance.
     */
    private boolean firstShow = true;
    private CompleteListener listener;

    /**
     * Static lookup table from id string to a pair of image resources; every constructor call
     * replaces it, so all instances share the most recent copy.
     */
    public static ArrayList<AccountManageBean> accountList;

    public AccountManageAdapter(Context context, List<AccountManageBean> accounts) {
        initAccounts();

        // Scales from zero to full size on both axes over 1000 ms and keeps the final state after
        // it ends.
        itemAnimation = new ScaleAnimation(0, 1, 0, 1);
        itemAnimation.setDuration(1000);
        itemAnimation.setFillAfter(true);
        this.context = context;
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(context);
        this.dbHelper = new AskQDbHelper(context);
        // The cast throws ClassCastException if the context does not implement CompleteListener.
        listener = (CompleteListener) context;
    }

    /**
     * Fills the table with 21 entries, each an id string, the image used when the row is at
     * position 0, and the alternate image used at any other position.
     */
    private void initAccounts() {
        accountList = new ArrayList<>();
        //{11, 12, 13, 14, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53}
        accountList.add(new AccountManageBean("11", R.mipmap.jing11, R.mipmap.jingnone11));
        accountList.add(new AccountManageBean("12", R.mipmap.jin12, R.mipmap.jinnone12));
        accountList.add(new AccountManageBean("13", R.mipmap.ji13, R.mipmap.jinone13));
        accountList.add(new AccountManageBean("14", R.mipmap.jin14, R.mipmap.jinnone14));
        accountList.add(new AccountManageBean("31", R.mipmap.hu31, R.mipmap.hunone31));
        accountList.add(new AccountManageBean("32", R.mipmap.su32, R.mipmap.sunone32));
        accountList.add(new AccountManageBean("33", R.mipmap.zhe33, R.mipmap.zhenone33));
        accountList.add(new AccountManageBean("34", R.mipmap.wan34, R.mipmap.wannone34));
        accountList.add(new AccountManageBean("35", R.mipmap.min35, R.mipmap.minnone35));
        accountList.add(new AccountManageBean("36", R.mipmap.gan36, R.mipmap.gannone36));
        accountList.add(new AccountManageBean("37", R.mipmap.lu37, R.mipmap.lunone37));
        accountList.add(new AccountManageBean("41", R.mipmap.yu41, R.mipmap.yunone41));
        accountList.add(new AccountManageBean("42", R.mipmap.e42, R.mipmap.enone42));
        accountList.add(new AccountManageBean("43", R.mipmap.xiang43, R.mipmap.xiangnone43));
        accountList.add(new AccountManageBean("44", R.mipmap.yue44, R.mipmap.yuenone44));
        accountList.add(new AccountManageBean("45", R.mipmap.gui45, R.mipmap.guinone45));
        accountList.add(new AccountManageBean("46", R.mipmap.jiong46, R.mipmap.jiongnone46));
        accountList.add(new AccountManageBean("50", R.mipmap.yu50, R.mipmap.yunone50));
        accountList.add(new AccountManageBean("51", R.mipmap.chuan51, R.mipmap.chuannone51));
        accountList.add(new AccountManageBean("52", R.mipmap.gui52, R.mipmap.guinone52));
        accountList.add(new AccountManageBean("53", R.mipmap.yun53, R.mipmap.yunnone53));
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0, so the list shows nothing instead of failing.
        if (accounts != null && accounts.size() > 0) {
            return accounts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AccountManageViewHolder holder;
        if (convertView != null) {
            holder = (AccountManageViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.account_manage_list_item, parent, false);
            holder = new AccountManageViewHolder(convertView);
            convertView.setTag(holder);
        }
        // 显示头像
        int resId = 0;
        // Linear scan with no break: if ids repeat the last match wins, and if none matches resId
        // stays 0. Example: a row with id "12" at position 0 gets jin12, while the same id at
        // position 3 gets jinnone12.
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getProvinceId().equals(accounts.get(position).getProvinceId())) {
                if (position == 0) {
                    resId = accountList.get(i).getDrawableId();
                } else {
                    resId = accountList.get(i).getDrawableNoneId();
                }
            }
        }
        LogUtils.log("1542AccountMan", "isEdited: " + accounts.get(0).isEdited());
        // Only the first row's flags are checked; when it is hidden or edited the image is not set
        // at all, so a recycled view keeps the image it showed before.
        if (accounts.get(0).isHide() || accounts.get(0).isEdited()) {
            LogUtils.log("1542AccountMan", "不设置headImage");
        } else {
            holder.headView.setImageResource(resId);
        }

        holder.nameView.setText(accounts.get(position).getName());
        holder.cardIdView.setText(accounts.get(position).getCardId());

        if (accounts.get(position).isHide()) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log("1542", "-----------------删除账户item" + position);
                    // Uses the position captured at bind time; after a removal
                    // notifyDataSetChanged rebinds the rows, so later taps see the shifted
                    // positions.
                    deleteAccount(accounts.get(position).getCardId(), position);
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        // Reset first because views are recycled, then the rules below may turn the mark back on.
        holder.selectView.setVisibility(View.INVISIBLE);
        // 首次显示时默认选中第一项
        if (position == 0 && firstShow) {
            holder.selectView.setVisibility(View.VISIBLE);
            firstShow = false;
        }
        // A hidden first row hides every selection mark, overriding the first-show default above;
        // otherwise a row's own selected flag decides.
        if (accounts.get(0).isHide()) {
            holder.selectView.setVisibility(View.INVISIBLE);
        } else {
            if (accounts.get(position).isSelected()) {
                holder.selectView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Deletes every row of table_account whose cardId matches, then closes the database before
     * touching the list.
     */
    private void deleteAccount(String cardId, int position) {
        // delete account data from database
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String whereClause = "cardId = ?";
        String[] whereArgs = {cardId};
        database.delete("table_account", whereClause, whereArgs);
        database.close();
        // if current account, notify listener
        // else delete refresh list
        if (cardId.equals(AccountManageAty.cardId)) {
            listener.onComplete();
        } else {
            // remove list item and refresh
            accounts.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views once per inflated row so recycled rows skip repeated findViewById
     * lookups.
     */
    class AccountManageViewHolder {
        public ImageView headView, deleteView, selectView, removeView;
        public TextView nameView, cardIdView;

        public AccountManageViewHolder(View convertView) {
            headView = (ImageView) convertView.findViewById(R.id.account_list_iv);
            deleteView = (ImageView) convertView.findViewById(R.id.account_list_delete_iv);
            selectView = (ImageView) convertView.findViewById(R.id.account_list_select_iv);
            nameView = (TextView) convertView.findViewById(R.id.account_list_name_tv);
            cardIdView = (TextView) convertView.findViewById(R.id.account_list_id_tv);
            removeView = (ImageView) convertView.findViewById(R.id.account_list_del_iv);
        }
    }
}
