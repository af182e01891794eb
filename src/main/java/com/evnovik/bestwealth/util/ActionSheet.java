/*
 * Builds and shows Android dialogs: message dialogs with up to two buttons, a picture viewer,
 * three-row choice sheets and a bottom comment box. Each static method inflates a layout and fills
 * in its texts. It then wires click listeners that dismiss the dialog and report the choice
 * through OnchooseItemListener or OnGetContentListener. Finally it sizes the window from the
 * screen width or a caller-given pixel width and shows it. Nothing is kept between calls, and
 * every method except showDialogTips returns the Dialog so the caller can close it later.
 */
package com.evnovik.bestwealth.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.widget.SimpleToast;

public class ActionSheet {

	/**
	 * Codes the message dialogs pass to onClickItem: OK from the right (confirm) button, CANCEL
	 * from the left one. The three-row sheets use their own codes 0, 1 and 2, so OK and CANCEL do
	 * not apply there.
	 */
	public final static int OK = 0;
	public final static int CANCEL = 1;

	/**
	 * Receives the code of the pressed item; what each value means depends on which method built
	 * the dialog.
	 */
	public interface OnchooseItemListener {
		public void onClickItem(int idx);
	}

	/**
	 * 
	 * @param ctx
	 * @param text
	 *            信息内容
	 * @param cancleText
	 *            左边按钮文字
	 * @param comfirText
	 *            右边按钮文字
	 * @param clickListener
	 */
	@SuppressWarnings("deprecation")
	public static void showDialogTips(final Context ctx, String text,
			String cancleText, String comfirText,
			final OnchooseItemListener clickListener) {
		// Shows a centred message dialog and returns nothing, so the caller cannot close it from
		// code; a button press is the only way out by touch, since outside touches are ignored.
		// Unlike showTipsDialog, no key listener is set here.
		final Dialog dlg = new Dialog(ctx, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.mydialog_layout, null);

		final LinearLayout mCancelLayout = (LinearLayout) layout
				.findViewById(R.id.cancel);
		final LinearLayout mOkLayout = (LinearLayout) layout
				.findViewById(R.id.ok);
		// Only the exact empty string keeps the layout's own message; null is not equal to "" and
		// is passed to setText, which shows no text.
		if (!"".equals(text)) {
			TextView mTips = (TextView) layout.findViewById(R.id.tips_message);
			mTips.setText(text);
		}
		// An empty cancel label removes both the left button and the divider between the buttons,
		// so the confirm button stands alone.
		if (!"".equals(cancleText)) {
			TextView mCancel = (TextView) layout.findViewById(R.id.cancel_text);
			mCancel.setText(cancleText);
		} else {
			mCancelLayout.setVisibility(View.GONE);
			layout.findViewById(R.id.middleline).setVisibility(View.GONE);
		}
		// An empty confirm label hides the right button; if both labels are empty the dialog shows
		// no buttons at all.
		if (!"".equals(comfirText)) {
			TextView mComfirm = (TextView) layout.findViewById(R.id.ok_text);
			mComfirm.setText(comfirText);
		} else {
			mOkLayout.setVisibility(View.GONE);
		}
		mCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses first, then reports CANCEL; with a null listener the press just closes
				// the dialog.
				dlg.dismiss();
				if (clickListener != null) {
					clickListener.onClickItem(CANCEL);
				}
			}
		});
		mOkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				if (clickListener != null) {
					clickListener.onClickItem(OK);
				}
			}
		});
		dlg.setContentView(layout);
		Window w = dlg.getWindow();
		WindowManager mWm = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		LayoutParams lp = w.getAttributes();
		// The window takes three quarters of the screen width in pixels, e.g. a 1080 px wide
		// screen gives (int)(1080 * 0.75) = 810.
		lp.width = (int) (width * 0.75); // 屏幕宽度
		// Adding the two flags gives the same value as Gravity.CENTER because their bits do not
		// overlap.
		lp.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}
	
	
	/**
	 * 
	 * @param ctx
	 * @param text
	 * 			   信息内容
	 * @param cancleText
	 * 			   左边按钮文字
	 * @param comfirText
	 * 			   右边按钮文字
	 * @param clickListener
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Dialog showTipsDialog(final Context ctx, String text,
			String cancleText, String comfirText,
			final OnchooseItemListener clickListener) {
		// Same flow as showDialogTips but with the titled layout, a back-key block, and the Dialog
		// returned to the caller.
		final Dialog dlg = new Dialog(ctx, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.mydialog_with_title_layout, null);
		final LinearLayout mCancelLayout = (LinearLayout) layout
				.findViewById(R.id.cancel);
		final LinearLayout mOkLayout = (LinearLayout) layout
				.findViewById(R.id.ok);
		if (!"".equals(text)) {
			TextView mTips = (TextView) layout.findViewById(R.id.tips_message);
			mTips.setText(text);
		}
		if (!"".equals(cancleText)) {
			TextView mCancel = (TextView) layout.findViewById(R.id.cancel_text);
			mCancel.setText(cancleText);
		} else {
			mCancelLayout.setVisibility(View.GONE);
			layout.findViewById(R.id.middleline).setVisibility(View.GONE);
		}
		if (!"".equals(comfirText)) {
			TextView mComfirm = (TextView) layout.findViewById(R.id.ok_text);
			mComfirm.setText(comfirText);
		} else {
			mOkLayout.setVisibility(View.GONE);
		}
		mCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				if (clickListener != null) {
					clickListener.onClickItem(CANCEL);
				}
			}
		});
		mOkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				if (clickListener != null) {
					clickListener.onClickItem(OK);
				}
			}
		});
		
		// Consumes back key events with repeat count 0, so a single back press does not cancel the
		// dialog; other keys and repeated back events get the default handling.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {  
		    @Override  
		    public boolean onKey(DialogInterface dialog, int keyCode,  
		            KeyEvent event) {  
		        if (keyCode == KeyEvent.KEYCODE_BACK   
		                && event.getRepeatCount() == 0) {  
		            return true;  
		        } else {  
		            return false; // 默认返回 false  
		        }  
		    }  
		});  
		

		dlg.setContentView(layout);
		Window w = dlg.getWindow();
		WindowManager mWm = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		LayoutParams lp = w.getAttributes();
		lp.width = (int) (width * 0.75); // 屏幕宽度
		lp.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}
	
	
	
	/**
	 * 
	 * @param ctx
	 * @param text
	 * 			   信息内容
	 * @param cancleText
	 * 			   左边按钮文字
	 * @param comfirText
	 * 			   右边按钮文字
	 * @param clickListener
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Dialog showTipsDialogs(final Context ctx, String text,
			String cancleText, String comfirText,
			final OnchooseItemListener clickListener) {
		// Identical to showTipsDialog except that it inflates the untitled layout that
		// showDialogTips uses.
		final Dialog dlg = new Dialog(ctx, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.mydialog_layout, null);
		final LinearLayout mCancelLayout = (LinearLayout) layout
				.findViewById(R.id.cancel);
		final LinearLayout mOkLayout = (LinearLayout) layout
				.findViewById(R.id.ok);
		if (!"".equals(text)) {
			TextView mTips = (TextView) layout.findViewById(R.id.tips_message);
			mTips.setText(text);
		}
		if (!"".equals(cancleText)) {
			TextView mCancel = (TextView) layout.findViewById(R.id.cancel_text);
			mCancel.setText(cancleText);
		} else {
			mCancelLayout.setVisibility(View.GONE);
			layout.findViewById(R.id.middleline).setVisibility(View.GONE);
		}
		if (!"".equals(comfirText)) {
			TextView mComfirm = (TextView) layout.findViewById(R.id.ok_text);
			mComfirm.setText(comfirText);
		} else {
			mOkLayout.setVisibility(View.GONE);
		}
		mCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				if (clickListener != null) {
					clickListener.onClickItem(CANCEL);
				}
			}
		});
		mOkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				if (clickListener != null) {
					clickListener.onClickItem(OK);
				}
			}
		});
		
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {  
		    @Override  
		    public boolean onKey(DialogInterface dialog, int keyCode,  
		            KeyEvent event) {  
		        if (keyCode == KeyEvent.KEYCODE_BACK   
		                && event.getRepeatCount() == 0) {  
		            return true;  
		        } else {  
		            return false; // 默认返回 false  
		        }  
		    }  
		});  
		
		
		
		dlg.setContentView(layout);
		Window w = dlg.getWindow();
		WindowManager mWm = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		LayoutParams lp = w.getAttributes();
		lp.width = (int) (width * 0.75); // 屏幕宽度
		lp.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}
	
	
	
	/**
	 * 
	 * @param ctx
	 * @param text
	 * 			   信息内容
	 * @param comfirText
	 * 			   按钮文字
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Dialog showTipsDialogs(final Context ctx, String text,
			String comfirText) {
		// Single-button variant: the cancel button and divider are always hidden, and the confirm
		// button only dismisses, with no listener to report to.
		final Dialog dlg = new Dialog(ctx, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.mydialog_layout, null);

		final LinearLayout mCancelLayout = (LinearLayout) layout
				.findViewById(R.id.cancel);
		final LinearLayout mOkLayout = (LinearLayout) layout.findViewById(R.id.ok);
		if (!"".equals(text)) {
			TextView mTips = (TextView) layout.findViewById(R.id.tips_message);
			mTips.setText(text);
		}
		mCancelLayout.setVisibility(View.GONE);
		layout.findViewById(R.id.middleline).setVisibility(View.GONE);
		// An empty label keeps the confirm button visible with the layout's own text instead of
		// hiding it, unlike the two-button dialogs.
		if (!"".equals(comfirText)) {
			TextView mComfirm = (TextView) layout.findViewById(R.id.ok_text);
			mComfirm.setText(comfirText);
		}
		mOkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
		dlg.setContentView(layout);
		Window w = dlg.getWindow();
		WindowManager mWm = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		LayoutParams lp = w.getAttributes();
		lp.width = (int) (width * 0.75); // 屏幕宽度
		lp.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}
	
	/**
	 * Shows the image file at picPath in a dialog sized by the caller; tapping the image closes
	 * it. The bitmap is decoded at full size with no sampling, and if decodeFile cannot read the
	 * file it yields null and the view shows no image.
	 */
	@SuppressWarnings("deprecation")
	public static Dialog showPic( Context context,String picPath, final int width,int height){
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		Bitmap bmp=BitmapFactory.decodeFile(picPath);
		LogUtils.LOGE("showPic", "width  "+width+"  height  "+height);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.view_network_not_available, null);
		ImageView imageView=(ImageView) view.findViewById(R.id.network_ImageView);
		// width and height are pixels. They replace the image view's size from the layout.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bmp);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.setContentView(view);
		Window w = dlg.getWindow();
		LayoutParams lp = w.getAttributes();
		// The window is made as wide as the image view; lp.height is left as it was.
		lp.width = width;
		lp.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}
	
	
	/**
	 * @param context
	 * @param actionSheetSelected
	 * @return
	 */
	public static Dialog ChoosePicture( Context context,
			final OnchooseItemListener actionSheetSelected) {
		// Bottom sheet with three rows; each row reports a fixed code and then dismisses: camera
		// gives 2, the album row gives 1 and cancel gives 0. actionSheetSelected must not be null,
		// since every row calls it directly. Touching outside closes the sheet without calling the
		// listener.
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		// A minimum width far larger than the screen makes the layout stretch as wide as the
		// window allows.
		layout.setMinimumWidth(10000);
		TextView mContent = (TextView) layout.findViewById(R.id.camera);
		TextView mCancel = (TextView) layout.findViewById(R.id.cancel);
		TextView mXc = (TextView) layout.findViewById(R.id.choosefromxc);
		mContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClickItem(2);
				dlg.dismiss();
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClickItem(0);
				dlg.dismiss();
			}
		});

		mXc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClickItem(1);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// With Gravity.BOTTOM, y is measured from the bottom edge, so this negative offset pushes
		// the sheet down rather than up.
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	/**
	 * 返回Dialog对象，控件直接可以关闭Dialog对象
	 * 
	 * @param context
	 * @param tip
	 * @param firstItem
	 * @param secondItem
	 * @param actionSheetSelected
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Dialog ChooseListDialog(Context context, String tip,
			String firstItem, String secondItem,
			final OnchooseItemListener actionSheetSelected) {
		// Centred version of ChoosePicture, using the same layout and codes (first item 2, second
		// item 1, cancel 0) plus a visible tip line. It uses the default Dialog theme instead of
		// the ActionSheet style, and the window is 60% of the screen width, e.g. 1080 px gives
		// 648.
		final Dialog dlg = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		layout.setMinimumWidth(10000);
		TextView mContent = (TextView) layout.findViewById(R.id.camera);
		mContent.setText(firstItem);
		TextView mCancel = (TextView) layout.findViewById(R.id.cancel);
		mCancel.setTextColor(Color.parseColor("#2A9EE8"));
		TextView mXc = (TextView) layout.findViewById(R.id.choosefromxc);
		mXc.setText(secondItem);
		TextView tips = (TextView) layout.findViewById(R.id.tips);
		tips.setVisibility(View.VISIBLE);
		tips.setText(tip);
		mContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClickItem(2);
				dlg.dismiss();
			}
		});

		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClickItem(0);
				dlg.dismiss();
			}
		});

		mXc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheetSelected.onClickItem(1);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager mWm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		LayoutParams lp = w.getAttributes();
		lp.width = (int) (width * 0.6); // 屏幕宽度
		lp.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	/**
	 * 返回评论输入Dialog对象
	 * 
	 * @param context
	 * @param width
	 * @param listener
	 * @return
	 */
	public static Dialog addCommentDialog(final Context context, int width,
			final OnGetContentListener listener) {
		// Bottom comment box at the given pixel width. Send never dismisses: for non-blank text it
		// passes the trimmed content and the pressed view to the listener, and closing is left to
		// the caller, who holds the returned Dialog. Blank text only shows a toast. Cancel
		// notifies the listener and then dismisses.
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		View view = View.inflate(context, R.layout.comment_opinion_layout, null);
		final EditText contentText = (EditText) view
				.findViewById(R.id.getOpinion);
		TextView rightBtn = (TextView) view.findViewById(R.id.sendComment);
		final TextView cancelText = (TextView) view
				.findViewById(R.id.cancel_btn);
		contentText.setHint("");
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickCancelListener(cancelText);
				}
				dlg.dismiss();
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the ends are trimmed, so "  a b  " is sent as "a b", while text made only
				// of spaces becomes empty and is rejected.
				String content = removeAllSpace(contentText.getText()
						.toString());
				if (content.length() > 0) {
					if (listener != null) {
						listener.onClickBtnListener(content, v);
					}
				} else {
					SimpleToast
							.showTipsShort(context, "评论内容不能为空！");
				}
			}
		});

		contentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		dlg.setContentView(view);

		LayoutParams lp = dlg.getWindow().getAttributes();
		lp.width = width;
		lp.gravity = Gravity.BOTTOM;

		// Unlike the other builders, this one applies the edited attributes with setAttributes.
		dlg.getWindow().setAttributes(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}

	/**
	 * Callbacks for addCommentDialog: onClickBtnListener gets the trimmed comment and the send
	 * view, and onClickCancelListener gets the cancel view just before the dialog is dismissed.
	 */
	public interface OnGetContentListener {
		public void onClickBtnListener(String comment, View view);

		public void onClickCancelListener(View view);
	}

	/**
	 * Despite the name, only leading and trailing whitespace (chars up to U+0020) is removed and
	 * inner spaces stay; a null argument throws NullPointerException.
	 */
	public static String removeAllSpace(String str) {
		str = str.trim();
		return str;
	}

}
