/*
 * Adapter over the emoticon list held by the activity, which the drop, delete and order-save code
 * also read and change. Rows read items straight from that list, and moves reorder it in place.
 * Deletes go through a confirm dialog whose runnable removes the entry.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.NotificationHelper;

final class EmoticonListAdapter extends BaseAdapter {
    final EmoticonSettingsActivity activity;
    private Context context;

    public EmoticonListAdapter(final EmoticonSettingsActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Items that ItemManager reports as flagged get an alert instead of the delete dialog. Other
     * items get a confirm dialog whose runnable carries this position and item, with no cancel
     * action.
     */
    public final void confirmDelete(final int n) {
        final EmoticonItem emoticonItem = this.activity.emoticons.get(n);
        if (!ItemManager.getInstance().isFlagged(emoticonItem.getId())) {
            this.activity.dialogHelper.showConfirm(R.string.emoticon_list_confirm_delete_2, new EmoticonDeleteRunnable(this, n, emoticonItem), null);
            return;
        }
        NotificationHelper.showAlert(R.string.emoticon_list_confirm_delete);
    }

    /**
     * Moves by removing and then inserting: moving 0 to 2 in [A,B,C,D] gives [B,C,D], then
     * [B,C,A,D].
     */
    public final void moveItem(final int from, final int to) {
        final EmoticonItem emoticonItem = this.activity.emoticons.remove(from);
        this.activity.emoticons.add(to, emoticonItem);
        this.notifyDataSetChanged();
    }

    @Override public int getCount() {
        return this.activity.emoticons.size();
    }

    @Override public Object getItem(final int n) {
        return this.activity.emoticons.get(n);
    }

    /**
     * The position serves as the id, so ids change when items move.
     */
    @Override public long getItemId(final int n) {
        return n;
    }

    @Override public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        EmoticonViewHolder tag;
        // A row is inflated with a new holder only when no recycled view is given; otherwise the
        // holder stored in the view's tag is reused.
        if (inflate == null) {
            inflate = View.inflate(this.context, R.layout.emoticon_list_item, (ViewGroup)null);
            tag = new EmoticonViewHolder();
            tag.icon = (ImageView)inflate.findViewById(R.id.icon_2);
            tag.title = (TextView)inflate.findViewById(R.id.title_2);
            inflate.setTag(tag);
        }
        else {
            tag = (EmoticonViewHolder)inflate.getTag();
        }
        final EmoticonItem emoticonItem = this.activity.emoticons.get(n);
        // The default emoticon shows a localized title and a bundled icon. Every other entry shows
        // its own title and loads its off-state icon from a built URL.
        if (emoticonItem.getTitle().equals(Constants.DEFAULT_EMOTICON)) {
            tag.title.setText(this.activity.activity.getResources().getString(R.string.emoticon_list_get_view));
            tag.icon.setImageResource(R.drawable.emoticon_list_icon_img);
        }
        else {
            tag.title.setText(emoticonItem.getTitle());
            final ImageRequest imageRequest = new ImageRequest(tag.icon, UrlFactory.buildEmoticonUrl(emoticonItem.getIconOffUrl())).withDefaults();
            ImageLoader.getInstance().load(imageRequest.getRequest());
        }
        return inflate;
    }
}
