/*
 * Backs the grid of a downloaded pack. It lists the pack's resources and loads each thumbnail with
 * a static loader for emoticons or an animated loader for stickers and avatars. Tapping a resource
 * shows its thumbnail as a preview on the message box and stores it as the selected resource. In
 * poor-network countries the animation then plays directly; elsewhere a sticker's animation is
 * fetched ahead and the emoticon panel closes. In trial packs, resources marked for trial show an
 * action button that can offer to open the item store. The constructor that takes an item reads
 * the resource list from EmoticonResourceCache by the item's id.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.imageloader.ImageDisplayer;
import com.kakao.talk.imageloader.ImageRequestBuilder;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.MessageEditText;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonResourceAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Replaced in the constructor by the list passed in, which must not be null because getCount
	 * and getResource read it directly.
	 */
	private List<EmoticonItemResource> resources = new ArrayList<EmoticonItemResource>();
	/**
	 * Stays null when the adapter is built from a plain list, and then no trial button is shown.
	 */
	private EmoticonItem item;
	private LayoutInflater inflater;
	ChatRoomActivity activity;
	/**
	 * Both loaders use the item image directory. The first is static and shows the dimmed default
	 * item icon while loading; the second animates and shows a transparent default.
	 */
	private ImageDisplayer imageLoader, animatedImageLoader;
	private ViewGroup emoticonContainer;
	private MessageEditText messageEditText;

	public EmoticonResourceAdapter(ChatRoomActivity context, EmoticonItem item) {
		// The item is set after the delegated constructor returns, so it is still null while that
		// constructor runs.
		this(context, (List<EmoticonItemResource>) EmoticonResourceCache.getInstance().getResourceList(item.getId()));
		this.item = item;
	}

	public EmoticonResourceAdapter(ChatRoomActivity context, List<EmoticonItemResource> resources) {
		this.activity = context;
		// The message box and emoticon container are looked up once here, and onClick uses these
		// references afterwards.
		messageEditText = this.activity.getMessageEditText();
		emoticonContainer = this.activity.getEmoticonContainer();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resources = resources;
		imageLoader = new ImageRequestBuilder(this.activity.getResources().getDrawable(R.drawable.ic_default_item_icon_off))
				.setDirectory(Constants.ITEM_IMAGE_DIR)
				.enableResolution().setAnimate(false).setRounded(false).build();
		animatedImageLoader = new ImageRequestBuilder(this.activity.getResources().getDrawable(R.drawable.transparent))
				.setDirectory(Constants.ITEM_IMAGE_DIR)
				.enableResolution().setAnimate(true).setRounded(false).build();
	}



	private EmoticonItemResource getResource(int position) {
		return resources.get(position);

	}


	@Override
	public final int getCount() {
		return resources.size();
	}


	@Override
	public final Object getItem(int position) {
		return getResource(position);
	}


	@Override
	public final long getItemId(int position) {
		return 0;
	}


	@Override
	public int getViewTypeCount() {
		// The two view types match the two layouts inflated in getView: 0 for emoticon and unknown
		// categories, 1 for stickers and avatars.
		return 2;
	}


	@Override
	public int getItemViewType(int position) {
		EmoticonItemResource resource = getResource(position);
		// A null resource gets type 0, matching getView, which treats it as UNDEFINED and inflates
		// the plain emoticon layout.
		if (resource == null) {
			return 0;
		}
		switch (ItemCategory.fromCode(resource.getItemCategory())) {
		case STICKER:
		case AVATAR:
			return 1;
		default:
			return 0;
		}
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ResourceViewHolder holder = null;
		EmoticonItemResource resource = getResource(position);
		int itemCategory = 0;
		if(resource == null){
			itemCategory = ItemCategory.UNDEFINED.getCode();
		}else{
			itemCategory = resource.getItemCategory();
		}
		View view = convertView;
		// Layout is chosen by category only when inflating. A recycled view comes from the same
		// view type, so its layout matches the category.
		if (view==null) {
			switch(ItemCategory.fromCode(itemCategory)){
			case EMOTICON:
				view = inflater.inflate(R.layout.emoticon_resource_item, parent, false);
				break;
			case STICKER:
			case AVATAR:
				view = inflater.inflate(R.layout.emoticon_action_resource_item, parent, false);
				break;
			default:
				view = inflater.inflate(R.layout.emoticon_resource_item, parent, false);
				break;
			}
			holder = new ResourceViewHolder();
			holder.icon = (ImageView)view.findViewById(R.id.emoticon_source);
			holder.actionButton = (ImageView)view.findViewById(R.id.emoticon_action_button);
			view.setTag(holder);

		} else {
			holder = (ResourceViewHolder) view.getTag();
		}
		// The holder keeps the resource shown now, so the click handlers, which read the tag, act
		// on the current row.
		holder.resource = resource;

		try {

			// The trial button appears only when a pack item is known, the resource's trial flag
			// equals TRIAL_ON, and the pack kind is the trial purchase type. The item null check
			// has to come first.
			if (item!=null &&resource.getTrialOnOff().equals(Constants.TRIAL_ON) &&
					ItemStorePurchaseType.TRIAL.getValue() == item.getKind()) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(this);
			} else {
				holder.actionButton.setVisibility(View.GONE);
				// Here the whole cell takes the click, but onClick acts on it only if the cell's
				// id is emoticon_item.
				view.setOnClickListener(this);
			}

			switch(ItemCategory.fromCode(itemCategory)){
			case EMOTICON:
				imageLoader.load(holder.icon, UrlFactory.buildDownloadUrl(resource.getThumbnail()));
				break;
			case STICKER:
			case AVATAR:
				animatedImageLoader.load(holder.icon, UrlFactory.buildDownloadUrl(resource.getThumbnail()));
				break;
			default:
				imageLoader.load(holder.icon, UrlFactory.buildDownloadUrl(resource.getThumbnail()));
				break;
			}
		} catch (Exception e) {
			// Any failure while binding is logged, and the view is returned as it stands.
			Logger.error(e);
		}

		return view;
	}


	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// The cell's tag is the ResourceViewHolder set in getView, so the preview reuses the
		// drawable the cell is showing.
		case R.id.emoticon_item:
		if (messageEditText != null) {
			ResourceViewHolder holder = (ResourceViewHolder)v.getTag();

			ImageView emoticonView = messageEditText.getEmoticonView();
			emoticonView.setVisibility(View.VISIBLE);
			emoticonView.setImageDrawable(holder.icon.getDrawable());

			messageEditText.setEmoticonView();

			// In poor-network countries the animation is played at once through the activity.
			// Otherwise the panel is hidden, after a sticker's animation is fetched if it is not
			// yet cached.
			if (AppSettings.getInstance().isPoorNetworkCountry()) {
				this.activity.showEmoticonAnimation(holder.resource, true);
			} else {
				EmoticonItemResource resource = holder.resource;
				if (resource != null) {
					final String serverPath = resource.getServerPath();
					if(resource.getItemCategory() == ItemCategory.STICKER.getCode() &&
						!ImageLoader.getInstance().contains(serverPath)) {
						// This view is never shown. It only serves as the target of the forced
						// load of the server path.
						final ImageView activatedActionView = new ImageView(this.activity);
						ProfileImageLoader.loadAnimatedImageForced(activatedActionView, null, serverPath);
					}
				}

				emoticonContainer.setVisibility(View.GONE);
			}

			// Tapping the preview later replays the animation through ResourceClickListener, which
			// passes false where the poor-network branch above passes true.
			emoticonView.setOnClickListener(new ResourceClickListener(this, holder));
			messageEditText.getCloseButton().setVisibility(View.VISIBLE);

			messageEditText.setSelectedEmoticonResource(holder.resource);
		}
			break;
		case R.id.emoticon_action_button:

			// The trial-ended dialog opens only when VoxManager.checkCanStartCall returns true.
			// Its confirm action opens the store, its cancel action does nothing, and a
			// NullPointerException while building it is ignored.
			if(VoxManager.getInstance().checkCanStartCall(activity) ){
				try{
					activity.getDialogHelper().buildConfirmDialog(activity.getString(R.string.error_title_free_trial),
						activity.getString(R.string.error_message_ended_free_trial)
						, new OpenStoreRunnable(this),new EmptyRunnable(this), activity.getString(R.string.label_for_see), activity.getString(R.string.label_for_cancel));
				}catch(NullPointerException e){
				}
			}
			break;
		default:
			break;
		}
	}
}
