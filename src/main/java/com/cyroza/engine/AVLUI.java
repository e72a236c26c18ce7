/*
 * Keeps UI settings for the SDK's views in static fields that are shared process-wide. Each getter
 * returns a value stored by its setter or, if none, falls back to the library's resources. Arrays
 * and strings use null as the unset marker and are cached once loaded. The text and title IDs use
 * -1. Booleans have no unset value, so each has a paired ...Set flag. Until that flag is set, the
 * boolean getter reads its resource again on every call.
 */
package com.cyroza.engine;

import android.content.Context;
import android.content.res.TypedArray;

import com.cyroza.avllibrary.R;

/**
 * UI配置类
 */
public class AVLUI {
	
	/**
	 * 标题栏图标
	 */
	private static int[] titleIconIds;
	/**
	 * 标题栏背景
	 */
	private static int[] titleBackgroundIds;
	
	/**
	 * 是否显示第一个按钮
	 */
	private static boolean[] oneShowFlags;
	
	/**
	 * 是否显示第一个按钮的资源ID
	 */
	private static int[] oneShowIds;
	/**
	 * 第一个按钮文字
	 */
	private static int oneTextId = -1;
	/**
	 * 第一个按钮背景
	 */
	private static int[] oneBackgroundIds;
	/**
	 * 第一个按钮可点击后是否关闭当前视图
	 */
	private static boolean oneFinish;
	/**
	 * 第二个按钮可点击后是否关闭当前视图
	 */
	private static boolean twoFinish;
	

	/**
	 * 第三个按钮可点击后是否关闭当前视图
	 */
	private static boolean threeFinish;

	/**
	 * 第四个按钮可点击后是否关闭当前视图
	 */
	private static boolean fourFinish;
	
	/**
	 * 是否显示第三个按钮
	 */
	private static boolean threeShow;
	/**
	 * 是否显示第四个按钮
	 */
	private static boolean fourShow;
	/**
	 * 是否自定义中心视图
	 */
	private static boolean emptyLayoutShow;
	
	/**
	 * 是否显示标题栏
	 */
	private static boolean titleLayoutShow;
	/**
	 * 自定义标题栏文本
	 */
	private static int viewTitleContentId = -1;
	/**
	 * 第一个按钮监听
	 */
	private static String[] oneListeners;
	/**
	 * 第二个按钮监听
	 */
	private static String twoListener;
	/**
	 * 第三个按钮监听
	 */
	private static String threeListener;
	/**
	 * 第四个按钮监听
	 */
	private static String fourListener;
	/**
	 * 设置actionbar是否显示透明度
	 */
	private static boolean actionbarAlpha;
	

	/**
	 * These have no resource fallback: the getters return -1 until a setter stores an ID.
	 */
	private static int titleRightIconId = -1;
	private static int titleLeftIconId = -1;

	/**
	 * Each flag is set only by its setter, never by its getter, so once a setter runs the resource
	 * is no longer consulted for that setting.
	 */
	private static boolean fourShowSet = false;
	private static boolean threeShowSet = false;
	private static boolean emptyLayoutShowSet = false;
	private static boolean titleLayoutShowSet = false;
	private static boolean actionbarAlphaSet = false;
	private static boolean oneFinishSet = false;
	private static boolean twoFinishSet = false;
	private static boolean threeFinishSet = false;
	private static boolean fourFinishSet = false;

	/**
	 * 获取actionbar透明
	 */
	public static boolean isAvlActionbarAlpha(Context context) {
		// Example: before any setter call, each call returns R.bool.avl_actionbar_isalpha. After
		// setAvlActionbarAlpha(false), calls return false and do not touch resources.
		if (!actionbarAlphaSet) {
			actionbarAlpha = context.getResources().getBoolean(
					R.bool.avl_actionbar_isalpha);
		}
		return actionbarAlpha;
	}
	/**
	 * 获取标题栏的图标
	 */
	public static int[] getAvlExtViewTitleIcon(Context context) {
		if(titleIconIds == null){
			// Only indices 0 to 2 are read, and the TypedArray is recycled right away. An index
			// the resource does not define yields 0.
			TypedArray ids = context.getResources().obtainTypedArray(R.array.avl_extview_title_icon);
			titleIconIds = new int[] {ids.getResourceId(0, 0),ids.getResourceId(1, 0),ids.getResourceId(2, 0)} ;
			ids.recycle();
		}
		return titleIconIds;
	}
	
	/**
	 * 设置标题栏的图标
	 * @param resids
	 */
	public static void setAvlExtViewTitleIcon(int[] resids) {
		// Stored as given. Passing null makes the next get reload the IDs from resources.
		titleIconIds = resids;
	}
	/**
	 * 获取标题栏的背景
	 */
	public static int[] getAvlExtViewTitleBackgroud(Context context) {
		if(titleBackgroundIds == null){
			TypedArray ids = context.getResources().obtainTypedArray(R.array.avl_extview_title_backgroud);
			titleBackgroundIds = new int[] {ids.getResourceId(0, 0),ids.getResourceId(1, 0),ids.getResourceId(2, 0)} ;
			ids.recycle();
		}
		return titleBackgroundIds;
	}
	
	/**
	 * Setters call this before storing, so an array that is rejected never replaces the current
	 * value.
	 */
	private static void validateIntArray(int[] resids){
		if(resids == null || resids.length != 3){
			throw new RuntimeException("parameter error ! int[] ==null or int[].length != 3");
		}
	}
	/**
	 * 设置标题栏的背景
	 * @param resids
	 */
	public static void setAvlExtViewTitleBackgroud(int[] resids){
		validateIntArray(resids);
		titleBackgroundIds = resids;
	}
	/**
	 * 获取第一个按钮是显示的状态
	 */
	public static boolean[] getAvlExtBtnOneShow(Context context) {
		// IDs from setAvlExtBtnOneShow(int[]) are resolved only while no flags are cached. Each ID
		// is read as a bool resource into the matching slot.
		if (oneShowIds != null && oneShowFlags == null) {
			oneShowFlags = new boolean[3];
			validateIntArray(oneShowIds);
			for (int i = 0; i < oneShowIds.length; i++) {
				oneShowFlags[i] = context.getResources().getBoolean(oneShowIds[i]);
			}
		}
		// Fallback: parses the string array and marks only entries exactly equal to "true". For
		// example, "TRUE" or "yes" stays false.
		if (oneShowFlags == null) {
			oneShowFlags = new boolean[3];
			String[] strArray = context.getResources().getStringArray(
					R.array.avl_extbtn_one_show);
			for (int i = 0; i < strArray.length; i++) {
				if (strArray[i].equals("true")) {
					oneShowFlags[i] = true;
				}
			}
		}
		return oneShowFlags;
	}
	/**
	 * 设置第一个按钮的显示状态
	 * 
	 * @param isShow
	 */
	public static void setAvlExtBtnOneShow(boolean[] isShow){
		// Replaces the cached flags directly; while this array is non-null, IDs stored by the
		// int[] overload are not consulted.
		oneShowFlags = isShow;
	}
	
	/**
	 * 设置第一个按钮的显示状态
	 * 0 - array中，对应view的xml，第0个真假的ID
	 * @param ids
	 */
	public static void setAvlExtBtnOneShow(int[] ids){
		validateIntArray(ids);
		// Cached flags are not cleared here, so these IDs take effect only if getAvlExtBtnOneShow
		// has not yet cached flags.
		oneShowIds = ids;
	}

	/**
	 * 获取第一个按钮显示的文字
	 */
	public static int getAvlExtBtnOneText(Context context) {
		// The default is the array's resource ID itself, returned without reading resources, so
		// context is not used.
		if (oneTextId == -1) {
			oneTextId = R.array.avl_extbtn_one_text;
		}
		return oneTextId;
	}

	/**
	 * 设置第一个按钮的文字
	 * 
	 * @param resid
	 */
	public static void setAvlExtBtnOneText(int resid) {
		oneTextId = resid;
	}

	/**
	 * 获取第一个按钮的背景
	 */
	public static int[] getAvlExtBtnOneBackgroud(Context context) {
		// Loaded once from three indices of the resource array. Later calls return the cached
		// array until the setter replaces it.
		if (oneBackgroundIds == null) {
			TypedArray ids = context.getResources().obtainTypedArray(
					R.array.avl_extbtn_one_backgroud);
			oneBackgroundIds = new int[] {
					ids.getResourceId(0, 0),
					ids.getResourceId(1, 0),
					ids.getResourceId(2, 0)
			};
			ids.recycle();
		}
		return oneBackgroundIds;
	}
	/**
	 * 设置第一个按钮背景
	 * @param resids
	 */
	public static void setAvlExtBtnOneBackgroud(int[] resids) {
		validateIntArray(resids);
		oneBackgroundIds = resids;
	}
	
	/**
	 * 第一个按钮是否进入下个界面
	 */
	public static boolean isAvlExtBtnOneFinish(Context context) {
		if (!oneFinishSet) {
			oneFinish = context.getResources().getBoolean(
					R.bool.avl_extbtn_one_isfinish);
		}
		return oneFinish;
	}

	/**
	 * 设置第一个按钮的点击后是否结束当前界面启动下一个界面
	 * @param isFinish
	 */
	public static void setAvlExtBtnOneFinish(boolean isFinish) {
		// From now on the getter returns this value instead of reading
		// R.bool.avl_extbtn_one_isfinish.
		oneFinishSet = true ;
		oneFinish = isFinish;
	}
	
	/**
	 * 第二个按钮是否进入下个界面
	 */
	public static boolean isAvlExtBtnTwoFinish(Context context) {
		if (!twoFinishSet) {			

			twoFinish = context.getResources().getBoolean(
					R.bool.avl_extbtn_two_isfinish);
		}
		return twoFinish;
	}
	
	/**
	 * 设置第二个按钮的点击后是否结束当前界面启动下一个界面
	 * @param isFinish
	 */
	public static void setAvlExtBtnTwoFinish(boolean isFinish) {
		twoFinishSet = true ;
		twoFinish = isFinish;
	}

	/**
	 * 第四个按钮是否进入下个页面
	 */
	public static boolean isAvlExtBtnFourFinish(Context context) {
		if (!fourFinishSet) {			
			fourFinish = context.getResources().getBoolean(R.bool.avl_extbtn_four_isfinish);
		}
		return fourFinish;
	}
	
	/**
	 * 设置第四个按钮的点击后是否结束当前界面启动下一个界面
	 * @param isFinish
	 */
	public static void setAvlExtBtnFourFinish(boolean isFinish) {
		fourFinishSet = true ;
		fourFinish = isFinish;
	}

	/**
	 * 第三个按钮是否进入下个界面
	 */
	public static boolean isAvlExtBtnThreeFinish(Context context) {
		if (!threeFinishSet) {			
			threeFinish = context.getResources().getBoolean(R.bool.avl_extbtn_three_isfinish);
		}
		return threeFinish;
	}	
	
	/**
	 * 设置第三个按钮的点击后是否结束当前界面启动下一个界面
	 * @param isFinish
	 */
	public static void setAvlExtBtnThreeFinish(boolean isFinish) {
		threeFinishSet = true ;
		threeFinish = isFinish;
	}
	/**
	 * 第三个按钮是否显示
	 */
	public static boolean isAvlExtBtnThreeShow(Context context) {
		if (!threeShowSet) {
			threeShow = context.getResources().getBoolean(R.bool.avl_extbtn_three_isshow);
		}
		return threeShow;
	}
	
	/**
	 * 设置第三个按钮是否显示
	 * @param show
	 */
	public static void setAvlExtBtnThreeShow(boolean show) {
		threeShowSet = true ;
		threeShow = show;
	}

	/**
	 * 第四个按钮是否显示
	 */
	public static boolean isAvlExtBtnFourShow(Context context) {
		if (!fourShowSet) {
			fourShow = context.getResources().getBoolean(R.bool.avl_extbtn_four_isshow);
		}
		return fourShow;
	}

	/**
	 * 设置第四个按钮是否显示
	 * @param show
	 */
	public static void setAvlExtBtnFourShow(boolean show) {
		fourShowSet = true ;
		fourShow = show;
	}

	/**
	 * 获取自定义中心试图是否显示
	 */
	public static boolean isAvlExtEmptyLayoutShow(Context context) {
		if (!emptyLayoutShowSet) {
			emptyLayoutShow = context.getResources().getBoolean(
					R.bool.avl_extemptylayout_isshow);
		}
		return emptyLayoutShow;
	}

	/**
	 * 设置自定义中心试图是否显示
	 * @param show
	 */
	public static void setAvlExtEmptyLayoutShow(boolean show) {
		emptyLayoutShowSet = true ;
		emptyLayoutShow = show;
	}

	/**
	 * 获取标题栏试图是否显示
	 */
	public static boolean isAvlExtTitleLayoutShow(Context context) {
		if (!titleLayoutShowSet) {
			titleLayoutShow = context.getResources().getBoolean(R.bool.avl_exttitlelayout_isshow);
		}
		return titleLayoutShow;
	}
	
	/**
	 * 设置标题栏试图是否显示
	 * @param show
	 */
	public static void setAvlExtTitleLayoutShow(boolean show) {
		titleLayoutShowSet = true ;
		titleLayoutShow = show;
	}

	/**
	 * 自定义标题栏文本
	 */
	public static int getAvlExtViewTitleContent(Context context) {
		// As with the button text, -1 means unset, and the default resource ID is returned without
		// a lookup.
		if (viewTitleContentId == -1) {
			viewTitleContentId = R.array.avl_extview_title_content;
		}
		return viewTitleContentId;
	}
	
	/**
	 * 自定义自定义标题栏文本的ID
	 * @param id
	 */
	public static void setAvlExtViewTitleContent(int id) {
		viewTitleContentId = id;
	}
	

	public static String[] getAvlExtBtnOneListener(Context context) {
		// Unlike the int arrays, this keeps however many entries the resource holds.
		if (oneListeners == null) {
			oneListeners = context.getResources().getStringArray(
					R.array.avl_extbtn_one_listener);
		}
		return oneListeners;
	}
	public static void setAvlExtBtnOneListener(String[] ids) {
		// Passing null restores the resource lookup on the next get.
		oneListeners = ids;
	}

	public static String getAvlExtBtnTwoListener(Context context) {
		// Read once from resources and cached. A null stored by the setter causes a reload on the
		// next call.
		if (twoListener == null) {
			twoListener = context.getResources().getString(
					R.string.avl_extbtn_two_listener);
		}
		return twoListener;
	}
	public static void setAvlExtBtnTwoListener(String id) {
		twoListener = id;
	}

	public static String getAvlExtBtnThreeListener(Context context) {
		if (threeListener == null) {
			threeListener = context.getResources().getString(
					R.string.avl_extbtn_three_listener);
		}
		return threeListener;
	}
	public static void setAvlExtBtnThreeListener(String id) {
		threeListener = id ;
	}

	public static String getAvlExtBtnFourListener(Context context) {
		if (fourListener == null) {
			fourListener = context.getResources().getString(
					R.string.avl_extbtn_four_listener);
		}
		return fourListener;
	}
	public static void setAvlExtBtnFourListener(String id) {
		fourListener = id;
	}

	public static void setAvlActionbarAlpha(boolean isalpha) {
		// Marks the value as set so isAvlActionbarAlpha stops reading
		// R.bool.avl_actionbar_isalpha.
		actionbarAlphaSet = true;
		actionbarAlpha = isalpha;
	}
	
	public static int getAvlExtTitleLayoutRightIcon() {
		return titleRightIconId;
	}

	public static void setAvlExtTitleLayoutRightIcon(int resid) {
		titleRightIconId = resid ;
	}
	public static int getAvlExtTitleLayoutLeftIcon() {
		return titleLeftIconId;
	}
	public static void setAvlExtTitleLayoutLeftIcon(int resid){
		titleLeftIconId = resid ;
	}
}
