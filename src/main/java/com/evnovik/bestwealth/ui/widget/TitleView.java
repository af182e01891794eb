/*
 * A custom title bar that inflates its layout into itself, caches the child views, and fills them
 * through setValue overloads. Each overload targets a different arrangement of icons, texts and
 * coloured middle halves. Most setters skip empty inputs, so a call only overwrites the parts it
 * is given. Getters hand out the inner views so callers can attach listeners or restyle them
 * directly.
 */
package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;

public class TitleView extends RelativeLayout{
    /**
     * Kept so initview can inflate the layout with it and the color overload can resolve color
     * resources.
     */
    private Context context;
	private ImageView mLeftIcon;
	private TextView mLeftText;
	private TextView mMiddleText;
	private TextView mRightView = null;
	private LinearLayout mBack = null;
	private ImageView mRightImg;
	private TextView mMiddleIcon;
	private LinearLayout mMiddleLayout;
	private LinearLayout mRightLayout;
	private LinearLayout mMiddleleftll;
	private LinearLayout mMiddlerightll;
	
	public TitleView(Context context) {
		super(context);
		this.context = context;
		initview();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        initview();
	}

	/**
	 * Inflates the title layout with this view as parent and attaches it, then caches each child;
	 * every setter and getter reads these fields, so both constructors run this first.
	 */
	private void initview(){
		View mView = LayoutInflater.from(context).inflate(R.layout.title, this);
		mBack = mView.findViewById(R.id.back);
		mLeftIcon = mView.findViewById(R.id.left_img);
		mLeftText = mView.findViewById(R.id.left_txt);
		mMiddleText = mView.findViewById(R.id.middle_txt);
		mRightView = mView.findViewById(R.id.right_txt);
		mRightImg = mView.findViewById(R.id.right_img);
		mMiddleLayout = mView.findViewById(R.id.middle_layout);
		mMiddleIcon = mView.findViewById(R.id.middle_img);
		mRightLayout = mView.findViewById(R.id.right_linearlayout);
		mMiddleleftll = mView.findViewById(R.id.middleleft_ll);
		mMiddlerightll = mView.findViewById(R.id.middleright_ll);
	}

	/**
	 * 只有3个文本框的情况下
	 * @param leftimgid
	 * @param left_txt
	 * @param middle_txt
	 * @param right_txt
	 */
	public void setValue(@DrawableRes int leftimgid,String left_txt,String  middle_txt,String  right_txt){
		setValueToView(leftimgid, left_txt, middle_txt, 0, right_txt);
	}

	public void setValue(@DrawableRes int leftimgid,String left_txt,String  middle_txt,int rightimgid,String  right_txt){
		setValueToView(leftimgid, left_txt, middle_txt, rightimgid, right_txt);
	}
	/**
	 * Each part is applied only when given: an id above zero or a non-empty string; otherwise the
	 * view keeps its current content. The strings must be non-null because length() is called on
	 * them. The right image id goes to the middle icon's background, so the overload that passes 0
	 * leaves that icon alone.
	 */
	private void setValueToView(@DrawableRes int leftimgid,String left_txt,String  middle_txt,int rightimgid,String  right_txt){
		if(leftimgid>0){
			mLeftIcon.setBackgroundResource(leftimgid);
		}
		if(left_txt.length()>0){
			mLeftText.setText(left_txt);
		}
		if(middle_txt.length()>0){
			mMiddleText.setText(middle_txt);
		}
		if(rightimgid>0){
			mMiddleIcon.setBackgroundResource(rightimgid);
		}
		if(right_txt.length()>0){
			mRightView.setText(right_txt);
		}
	}
	
	/**
	 * 要设置背景颜色
	 * @param leftimgid
	 * @param left_txt
	 * @param color1
	 * @param right_txt
	 * @param color2
	 */
	public void setValue(@DrawableRes int leftimgid,String left_txt,int color1,String right_txt,int color2){
		// color1 and color2 are color resource ids resolved through the context, unlike the
		// @ColorInt values taken by setRightTextColor and setBkColor. Here the left text lands in
		// the middle text, the right text in the middle icon, and the left icon is set even for id
		// 0.
		mLeftIcon.setBackgroundResource(leftimgid);
		mMiddleText.setText(left_txt);
		mMiddleleftll.setBackgroundColor(context.getResources().getColor(color1));
		mMiddleIcon.setText(right_txt);
		mMiddlerightll.setBackgroundColor(context.getResources().getColor(color2));
   }
	
	public void setRightTextColor(@ColorInt int color){
		mRightView.setTextColor(color);
	}
	
	public LinearLayout getMiddleleftView(){
		return mMiddleleftll;
	}
	public LinearLayout getMiddleRightView(){
		return mMiddlerightll;
	}
	
	/**
	 * 自定义的标题,两个文本框
	 * @param left_txt 
	 * @param  middle_txt
	 * @param  right_txt
	 */
	public void setValue(String left_txt,String  middle_txt,String  right_txt){
		// Only an empty string is skipped; null is not equal to "" so it is passed on to setText.
		// The middle text is always overwritten.
		if(!"".equals(left_txt)){
			mLeftText.setText(left_txt);
		}
		mMiddleText.setText(middle_txt);
		if(!"".equals(right_txt)){
			mRightView.setText(right_txt);
		}
	}
	
	public void setValue(@DrawableRes int leftimgid,String left_txt,@DrawableRes int  right_txt){
		if(leftimgid!=0){
			mLeftIcon.setBackgroundResource(leftimgid);
		}
		// The right text is hidden with GONE so only the right image shows; no setter in this
		// class makes it visible again.
		mMiddleText.setText(left_txt);
		mRightImg.setBackgroundResource(right_txt);
		mRightView.setVisibility(GONE);
	}
	
	public void setValue(@DrawableRes int leftimgid,String left_txt,String  right_txt){
		if(leftimgid!=0){
			mLeftIcon.setBackgroundResource(leftimgid);
		}
		// Both null and empty strings skip the update here.
		if(left_txt!=null&&left_txt.length()>0){
			mMiddleText.setText(left_txt);
		}
		if(right_txt!=null&&right_txt.length()>0){
			mRightView.setText(right_txt);
		}
	}
	
	public void setValue(String left_txt,String  right_txt){
		// The first string goes to the middle text, not the left one.
		if(!"".equals(left_txt)){
			mMiddleText.setText(left_txt);
		}
		if(!"".equals(right_txt)){
			mRightView.setText(right_txt);
		}
	}
	
	public LinearLayout getRightlayout(){
		return mRightLayout;
	}
	
	public void setBackgroundImg(@DrawableRes int resid){
		this.setBackgroundResource(resid);
	}
	
	public void setBkColor(@ColorInt int color){
		this.setBackgroundColor(color);
	}
	
	public LinearLayout getBack(){
		return mBack;
	}
	
	public LinearLayout getMiddleLayout(){
		return mMiddleLayout;
	}
	
	public TextView getRightView() {
		return mRightView;
	}

	public TextView getMiddleText() {
		return mMiddleText;
	}

	/**
	 * Returns the middle icon view, which is a TextView holding the text set by the color
	 * overload.
	 */
	public TextView getMiddleRightText() {
		return mMiddleIcon;
	}
}
