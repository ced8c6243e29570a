/*
 * Subclass that wires ChatActivity to its layout and views. onCreate installs its own view-change
 * notifier, registers itself and sets the app instance, and then setContentView fires
 * onViewChanged. onViewChanged looks up each view by id, attaches send and back click listeners
 * that forward to clickActions, and only then calls init, so init sees bound views. IntentBuilder_
 * builds intents for this class from a context, a framework fragment or a support fragment.
 */
package com.telbedor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbedor.application.DateNight_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatActivity_
		extends ChatActivity
		implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only around init_ and super.onCreate, so the listener
		// registers on this activity's notifier; the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the notifier is restored. The override below still notifies this
		// activity's own notifier.
		setContentView(R.layout.chat_layout);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		dateNightApp = DateNight_.getInstance();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies after the view is set, which runs onViewChanged
		// and therefore init again.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ChatActivity_.IntentBuilder_ intent(Context context) {
		return new ChatActivity_.IntentBuilder_(context);
	}

	public static ChatActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ChatActivity_.IntentBuilder_(fragment);
	}

	public static ChatActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new ChatActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		chatEditText = ((EditText) hasViews.internalFindViewById(R.id.chat_editview));
		sendMsg = ((ImageView) hasViews.internalFindViewById(R.id.send_msg_button));
		chatLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.chat_layout));
		userImageview = ((ImageView) hasViews.internalFindViewById(R.id.user_image_view));
		usernameTextview = ((TextView) hasViews.internalFindViewById(R.id.username_textview));
		timerTextview = ((TextView) hasViews.internalFindViewById(R.id.timer_textview));
		chatListview = ((ListView) hasViews.internalFindViewById(R.id.chat_listview));
		threeDotsImageview = ((ImageView) hasViews.internalFindViewById(R.id.three_dots_imageview));
		backImageview = ((ImageView) hasViews.internalFindViewById(R.id.back_icon));
		// The null checks skip listeners for views the layout does not have.
		if (sendMsg!= null) {
			sendMsg.setOnClickListener(new View.OnClickListener() {


				public void onClick(View view) {
					clickActions(view);
				}

			}
			);
		}
		if (backImageview!= null) {
			backImageview.setOnClickListener(new View.OnClickListener() {


				public void onClick(View view) {
					clickActions(view);
				}

			}
			);
		}
		// init runs last, after all view fields are bound.
		init();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ChatActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ChatActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ChatActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
