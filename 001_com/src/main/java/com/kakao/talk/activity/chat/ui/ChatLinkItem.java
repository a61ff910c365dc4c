/*
 * Renders a chat bubble for a link-template message by turning each template object into a text,
 * image, underlined-link or button view, with a tap action wired onto the view. prepare reads the
 * template into linkInfo and records the raw message URI in the cookie cache. getView inflates the
 * bubble and stores a ChatLinkViewHolder as its tag. onViewBound rebuilds the children only when
 * the holder's cached template differs from this item's, then re-adds them to the container. Taps
 * go through the listeners that buildLinkView attaches, which dispatch on the action type to
 * launch an app, open a web page, confirm and call an API, open a page screen or route a URL.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.FindAuthenticationNumberActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.IntentRouter;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.LinkTextModel;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.FontSizeManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.manager.SchemeManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.model.link.ActionBuilder;
import com.kakao.talk.model.link.ActionInfo;
import com.kakao.talk.model.link.ActionType;
import com.kakao.talk.model.link.LinkMessage;
import com.kakao.talk.model.link.LinkObject;
import com.kakao.talk.model.link.LinkTarget;
import com.kakao.talk.model.link.LinkType;
import com.kakao.talk.model.link.OsType;
import com.kakao.talk.crypto.CookieCache;
import com.kakao.talk.crypto.ShareType;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.InvalidSchemeException;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ChatLinkItem extends ChatItemView {
    
	/**
	 * The same chat log cast to LinkTextModel; the constructor throws ClassCastException if the
	 * log is of another type.
	 */
	private LinkTextModel linkLog = null;
	protected String title = ""; //$NON-NLS-1$
	/**
	 * Substituted into the install prompt text; it starts as an empty string, not null.
	 */
	protected String userName = ""; //$NON-NLS-1$
	/**
	 * Parsed template set by prepare. addLinkViews, the holder cache check and every link log call
	 * read it, so prepare must run before they do.
	 */
	protected LinkMessage linkInfo;
	
	public ChatLinkItem(final ChatRoom chatRoom, final ChatLog chatLog) {
		super(chatRoom, chatLog);
		this.linkLog = (LinkTextModel)chatLog;
	}
	
	/**
	 * The template is read first because handleKakaoLink logs its app id. Any failure, including
	 * an unparsable raw message, is logged and rethrown as a RuntimeException that wraps the
	 * cause.
	 */
	@Override
	protected final void prepare(final Activity activity) {
		try {
			linkInfo = linkLog.getTemplate();
			handleKakaoLink(Uri.parse(linkLog.getRawMessage()));
		} catch (Exception e) {
			Logger.error(e);
			throw new RuntimeException("parse error", e); //$NON-NLS-1$
		}
	}

	/**
	 * There is no bubble-wide click listener; taps are handled per child by the listeners that
	 * buildLinkView attaches.
	 */
	@Override
	protected final View.OnClickListener getClickListener(final Activity activity) {
		return null;
	}
	
	/**
	 * Attaches the tap behavior for one object's action and returns the view to add, or null when
	 * the object must be dropped. A null action keeps the view but removes its click listener.
	 */
	private View buildLinkView(final Activity activity, final View view, final ActionBuilder action, final LinkType linkType) {
		if (action == null) {
			view.setOnClickListener(null);
			return view;
		}
		
		final ActionType actionType = action.getActionType();
		final String url = action.getUrl();
		final boolean auth = action.getAuth();
		final String dlgMsg = action.getDlgMsg();
		ActionInfo actionInfo;

		// For APP actions only the first entry whose OS is ANDROID is kept; other action types
		// carry no per-OS info.
		if(actionType == ActionType.APP) {
			actionInfo = null;
			ActionInfo[] actionInfos = action.getActionInfos();
		    for(ActionInfo info : actionInfos) {
		    	final OsType os = info.getOs();
		    	if(os != null && os == OsType.ANDROID) {
		    		actionInfo = info;
		    		break;
		    	}
		    }
		} else {
			actionInfo = null;
		}
		
		// An APP action with no Android entry cannot be launched. Images stay visible but inert,
		// buttons and text links are hidden by returning null, and any other link type keeps its
		// view and its current listener.
		if (actionType == ActionType.APP && actionInfo == null) {
			switch (linkType) {
				case IMAGE:
					view.setOnClickListener(null);
					return view;
				case BUTTON:
				case TEXT_LINK:
					return null;// do not view
			}
			return view;
		}
		
		// This effectively final copy lets the anonymous listener capture the chosen entry.
		final ActionInfo _actionInfo = actionInfo;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (actionType) {
				case APP:
					final String executeUrl = _actionInfo.getExecUrl();
					final String messageUrl = _actionInfo.getUrl();

					// app 실행 시도.
					Uri uri = null;
					// The Android exec URL is tried first. Schemes known to SchemeManager become
					// an in-app intent, and anything else becomes an ACTION_VIEW in a new task. If
					// an intent results and a handler exists, the app is launched, a non-direct
					// action is logged, and the tap ends there.
					if (!StringUtils.isBlank(executeUrl)) {
						uri = Uri.parse(executeUrl);
						Logger.debug("++ executeUrl : " + executeUrl);
						Intent i = null;
						if (SchemeManager.getInstance().isSupported(uri.getScheme())) {
							try {
								i = IntentUtils.createIntent(chat, uri);
							} catch (InvalidSchemeException e) {
								Logger.error(e);
							}
						} else {
							i = new Intent(Intent.ACTION_VIEW, uri);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}

						if (i != null && IntentUtils.isIntentAvailable(GlobalApplication.getInstance(), i)) {
							activity.startActivity(i);
							logLinkAction(linkInfo.getAppId(), false);
                            return;
						}
					}

					// app 이동 실패. 메시지 및 스토어 이동 생성.
					try {
						// Reached when there is no exec URL or the launch failed. For the user's
						// own bubble the prompt names only userName; otherwise it names the sender
						// and then userName.
						String message;
						if (getCategory() == ChatItemType.Me) {
							message = String.format(activity.getString(R.string.message_install_kakaotalk_for_me), userName);
						} else {
							message = String.format(activity.getString(R.string.message_install_kakaotalk_for_other), getSenderName(), userName);
						}

						// Holds the exec URI, or the data of its in-app intent for supported
						// schemes, so the confirm callback can save it to the cookie cache later.
						// A scheme error leaves it null, and nothing is then saved.
						final AtomicReference<Uri> atomicUri = new AtomicReference<Uri>(null);

						if (uri != null) {
							try {
								if (SchemeManager.getInstance().isSupported(uri.getScheme())) {
									atomicUri.set(IntentUtils.createIntent(chat, uri).getData());
								} else {
									atomicUri.set(uri);
								}
							} catch (InvalidSchemeException e) {
								Logger.error(e);
							}
						}

						Logger.debug("++ installUrl : " + messageUrl);
						// If IntentRouter resolves the install URL, the exec URI is saved and the
						// intent started at once. Without an install URL, only the message is
						// shown and no link is saved.
						if(!StringUtils.isBlank(messageUrl)) {
							final Uri installUri = Uri.parse(messageUrl);

							Intent intent = IntentRouter.resolve(activity, installUri, chatId);
							if (intent != null) {
								if (atomicUri.get() != null) {
									handleKakaoLink(atomicUri.get());
								}
								activity.startActivity(intent);
								return;
							}
							// No intent for the install url: confirm, then open it in a viewer.
							new NotificationHelper(activity).showConfirmWithButtons(message,
									new Runnable() {
										@Override
										public void run() {
											if (atomicUri.get() != null) {
												handleKakaoLink(atomicUri.get());
											}
											final Intent i = new Intent(Intent.ACTION_VIEW, installUri);
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											activity.startActivity(i);
										}
									}, null, activity.getString(R.string.title_for_download_kakaotalk), activity.getString(R.string.cancel));
						} else {
							new NotificationHelper(activity).showMessageText(message);
						}

					} catch (ActivityNotFoundException e) {
						Logger.error(e);
					}
					break;
				// Opens the URL with whatever handles ACTION_VIEW; any failure, such as no
				// handler, is only logged.
				case WEB:
					if (!StringUtils.isBlank(url)) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(i);
						} catch (Exception e) {
							Logger.warn(e);
						}
					}
					break;
				// Shows dlgMsg and, only on confirm, calls the action URL with the auth flag; on
				// success a toast shows the response's message field.
				case DIALOG:
					final ApiResponseHandler apiHandler = new ApiResponseHandler() {
						@Override
						public boolean onSuccess(ResponseParser responseParser) {
							final ReadableObject response = (ReadableObject)responseParser;
							Toast.makeText(activity, response.getString(Constants.RESPONSE_MESSAGE_KEY), Toast.LENGTH_SHORT).show();
							return true;
						}
					};

					new NotificationHelper(activity).showConfirm(dlgMsg, new Runnable() {
						@Override
						public void run() {
							ApiClient.requestAction(apiHandler, url, auth);
						}
					}, null);
					break;
				// Only URLs whose host is "sub" and whose page query value is "pc" open the
				// authentication-number screen; every other PAGE URL does nothing.
				case PAGE:
					if (!StringUtils.isBlank(url)) {
						Uri authContact = Uri.parse(url);
						boolean isAuditContact = "sub".equals(authContact.getHost()); //$NON-NLS-1$
						if (isAuditContact) {
							UrlQuerySanitizer parser = new UrlQuerySanitizer(url);
							if("pc".equals(parser.getValue(Constants.PAGE_QUERY_KEY))) {
								try {
									activity.startActivity(FindAuthenticationNumberActivity.createIntent(activity, url));
								} catch (ActivityNotFoundException e) {
									Logger.warn(e);
								}
							}
						}
					}
					break;
				// Any other action type routes the URL through IntentRouter and, if nothing
				// resolves, opens it in ChatLogWebViewActivity with the auth flag as an extra.
				default:
					if (!StringUtils.isBlank(url)) {
						Uri targetUri = Uri.parse(url);
						Intent intent = IntentRouter.resolve(activity, targetUri, chatId);
						if (intent != null) {
							activity.startActivity(intent);
						} else {
							final Intent i = new Intent(activity, ChatLogWebViewActivity.class);
							i.putExtra("EXTRA_URL", targetUri.toString());
							i.putExtra("EXTRA_POST_AUTH", auth);
							activity.startActivity(i);
						}
					}
				}
			}
		});
		return view;
	}
	
    /**
     * Fills childViews with one view per template object meant for this viewer, in template order.
     * If nothing is added, a single client-update-needed text is used instead. Any exception is
     * logged and keeps whatever was added so far.
     */
    private void addLinkViews(Activity activity, List<View> childViews, View view) {
        View child = null;
        try {
            // A missing or empty object list returns with no children and, unlike the check below
            // the loop, without the fallback text.
            if (linkInfo == null || linkInfo.getObjects() == null || linkInfo.getObjects().size() <= 0) {
                return;
            }
            for (LinkObject object : linkInfo.getObjects()) {
                // RECEIVER objects are skipped when the account holder sent the message, and
                // SENDER objects when someone else did. For example, a SENDER-only text in another
                // user's message is not shown.
                LinkTarget linkTarget = object.getTarget();
                // me && receiver, other && sender 인 경우 remove.
                if (AppSettings.getInstance().isAccountId(message.getUserId()) ? linkTarget == LinkTarget.RECEIVER : linkTarget == LinkTarget.SENDER) continue;

                switch (object.getType()) {
                    case TEXT:
                        // Text objects take the current font scale and the bubble text color, keep
                        // the bubble root view as their tag, and get no tap action.
                        child = (TextView) activity.getLayoutInflater().inflate(R.layout.list_item_chat_link_msg, null);
                        FontSizeManager fontManager = FontSizeManager.getInstance();
                        TextView textView = (TextView) child;
                        textView.setTextSize(fontManager.getFontScale());
                        applyTextColor(new TextView[]{textView});
                        textView.setTag(view);
                        bindListeners(activity, child);
                        setText(textView, object.getMsg());
                        break;
                    case IMAGE:
                        View imageView = activity.getLayoutInflater().inflate(R.layout.chat_link_list_item_img, null);
                        bindListeners(activity, imageView);

                        ImageView img = (ImageView) imageView.findViewById(R.id.image);
                        ImageView emotionBadge = (ImageView) imageView.findViewById(R.id.emotion_icon_badge);

                        // The image is loaded at the template's width and height and keyed by chat
                        // id; buildLinkView may then clear its click listener.
                        int width = object.getWidth();
                        int height = object.getHeight();
                        ProfileImageLoader.loadSizedAnimatedImage(img, emotionBadge, object.getSrc(), String.valueOf(chatId), width, height);
                        bindListeners(activity, imageView);
                        child = buildLinkView(activity, imageView, object.getAction(), LinkType.IMAGE);
                        break;
                    case TEXT_LINK:
                        TextView textLinkView = (TextView) activity.getLayoutInflater().inflate(R.layout.chat_link_list_item_text, null);

                        // The message is wrapped in u tags and parsed as HTML, so any markup
                        // inside the message is rendered too.
                        textLinkView.setText(Html.fromHtml(String.format("<u>%s</u>", object.getMsg())));
                        bindListeners(activity, textLinkView);

                        child = buildLinkView(activity, textLinkView, object.getAction(), LinkType.TEXT_LINK);
                        break;
                    case BUTTON:
                        View butttonView = activity.getLayoutInflater().inflate(R.layout.chat_link_list_item_button, null);

                        TextView buttonMsg = (TextView) butttonView.findViewById(R.id.button_msg);
                        ImageView buttonIcon = (ImageView)butttonView.findViewById(R.id.button_icon);
                        // The label color follows the theme for own or other messages. Icon and
                        // label are set only when non-blank, and the whole button is dropped if
                        // buildLinkView returns null.
                        buttonMsg.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(getCategory() == ChatItemType.Me ?
                                ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR : ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
                        if (!StringUtils.isBlank(object.getSrc())) ProfileImageLoader.loadLoadingImage(buttonIcon, object.getSrc());
                        if (!StringUtils.isBlank(object.getMsg())) buttonMsg.setText(object.getMsg());
                        bindListeners(activity, butttonView);
                        child = buildLinkView(activity, butttonView, object.getAction(), LinkType.BUTTON);
                        break;
                    // Object types not handled here add nothing.
                    default:
                        child = null;
                        break;
                }

                if (child != null) childViews.add(child);
            }

            // The fallback is added only when no object produced a view.
            if (childViews.size() > 0) return;

            // template error.
            TextView textView = (TextView)activity.getLayoutInflater().inflate(R.layout.list_item_link, null);
            textView.setText(activity.getResources().getString(R.string.msg_for_link_client_update_needed));
            childViews.add(textView);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

	/**
	 * A recycled view with any non-null tag is returned as is, and onViewBound later casts that
	 * tag to ChatLinkViewHolder. Otherwise the bubble is inflated, its holder is filled and stored
	 * as the tag, and the children are built.
	 */
	@Override
	public final View getView(Activity activity, View view) {
		if (view != null) {
			Object object = view.getTag();
			if (object != null) {
				return view;
			}
		}

        view = inflateView(activity, R.layout.chat_bubble_thread_w, R.layout.chat_link);
        ChatLinkViewHolder viewHolder = new ChatLinkViewHolder();
        view.setTag(viewHolder);
        viewHolder.profileImage = (ImageView) view.findViewById(R.id.chat_profile_photo);
        viewHolder.nicknameView = (TextView) view.findViewById(R.id.chat_message_name);
		viewHolder.infoBox = view.findViewById(R.id.message_info_box);
        viewHolder.timeView = (TextView) view.findViewById(R.id.chat_message_read_time);
        viewHolder.countView = (TextView) view.findViewById(R.id.chat_message_not_read_count);
        viewHolder.bubbleContainer = (ViewGroup) view.findViewById(R.id.chat_bubble_contour);
		applyBubbleStyle(viewHolder);

        viewHolder.contentContainer = (ViewGroup) view.findViewById(R.id.contents_container);
        viewHolder.childViews = new LinkedList<View>();
		// Caching the template lets onViewBound skip the rebuild when this same item is bound.
		viewHolder.cachedLinkInfo = linkInfo;
        addLinkViews(activity, viewHolder.childViews, view);

        return view;
    }
	
	/**
	 * Children are rebuilt only when the cached template is missing or not equal to this item's,
	 * as happens when a bubble is reused for another message. Then they are re-attached in order.
	 */
	@Override
	protected final void onViewBound(final Activity activity, final View view) {
		ChatLinkViewHolder viewHolder = (ChatLinkViewHolder) view.getTag();

		//update child views if needed
		if (viewHolder.cachedLinkInfo == null || !viewHolder.cachedLinkInfo.equals(linkInfo)) {
			viewHolder.childViews.clear();
			viewHolder.cachedLinkInfo = linkInfo;
			addLinkViews(activity, viewHolder.childViews, view);
		}

		// Removing first detaches the cached children so they can be added again without already
		// having a parent.
		viewHolder.contentContainer.removeAllViews();
        for (int i = 0; i < viewHolder.childViews.size(); i++) {
            viewHolder.contentContainer.addView(viewHolder.childViews.get(i), i);
            if (i > 0) {
                // Params are read after addView so the container has assigned them, and the cast
                // relies on the container being a LinearLayout. Three children get top margins of
                // 0, 6dp and 6dp.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.childViews.get(i).getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dpToPx(6.0F);
                viewHolder.childViews.get(i).setLayoutParams(layoutParams);
            }
        }
	}
	
	/**
	 * Saves the URI in CookieCache under its scheme as the client id with share type KakaoLink,
	 * then logs a direct action for the template's app id. It is called from prepare with the raw
	 * message and from the APP fallback with the exec URI.
	 */
	private void handleKakaoLink(Uri uri) {
		final String clientId = uri.getScheme();
		Logger.info("saved client ID:%s", clientId); //$NON-NLS-1$
		CookieCache.save(clientId, uri, ShareType.KakaoLink);
		logLinkAction(linkInfo.getAppId(), true);
	}
	
    /**
     * Sends event C021 with count 1 and two extras: t is d for direct and r otherwise, and p is
     * the app id, put into the map even when null.
     */
    private static void logLinkAction(String appId, boolean isDirect) {
		String type = "r"; // not direct
		if (isDirect) {
			type = "d"; //direct
		}
		Map<String, String> extraData = new HashMap<String, String>();
		extraData.put("t", type);
		extraData.put("p", appId);
		PageTracker.getInstance().logActionWithMap("C021", 1, extraData, LogFilterMode.OMISSION); //$NON-NLS-1$
	}
}
