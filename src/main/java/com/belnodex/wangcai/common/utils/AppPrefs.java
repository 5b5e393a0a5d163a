/*
 * Stores the app's login state, user details, one-time flags, withdrawal settings and cached
 * server text in a single private preferences file named "wangcai". Every accessor first calls
 * getPrefs, which opens the file once and caches the handle in a static field, and then reads or
 * writes one key. Writes go through commit(), which saves to disk before returning; its success
 * result is not checked. String getters return "" when a key was never written, and boolean
 * getters return false, except isFirstLogin and isFirstTips, which return true. The key strings
 * are what is on disk, so renaming one makes values already saved unreadable.
 */
package com.belnodex.wangcai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
  /**
   * Shared handle for the whole process: set on the first call and reused afterwards, whatever
   * Context later callers pass.
   */
  private static SharedPreferences prefs;
  private static final SharedPreferences getPrefs(Context paramContext)
  {
    if (prefs == null)
      prefs = paramContext.getSharedPreferences("wangcai", Context.MODE_PRIVATE);
    return prefs;
  }

  public static void setUserToken(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    // The token is stored as given, with no encoding in this class.
    prefs.edit().putString("user_token", paramString).commit();
  }

  public static String getUserToken(Context paramContext)
  {
    getPrefs(paramContext);
    // An empty string means either "never set" or "set to empty"; callers cannot tell the two
    // apart.
    return prefs.getString("user_token", "");
  }

  public static void setOnline(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("is_online", paramBoolean).commit();
  }

  public static boolean isOnline(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("is_online", false);
  }

  /**
   * Only ever writes false. Because isFirstLogin defaults to true, it reports true until this
   * method has run once.
   */
  public static void clearFirstLogin(Context paramContext)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("is_first_login_2", false).commit();
  }

  public static boolean isFirstLogin(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("is_first_login_2", true);
  }

  /**
   * Same pattern as clearFirstLogin: isFirstTips stays true until this writes false.
   */
  public static void clearFirstTips(Context paramContext)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("is_first_tips_2", false).commit();
  }

  public static boolean isFirstTips(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("is_first_tips_2", true);
  }

  public static void setGesturePattern(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    // The pattern string is saved verbatim under the key "gusturelock_pattern", as spelled, and
    // getGesturePattern reads the same key.
    prefs.edit().putString("gusturelock_pattern", paramString).commit();
  }

  public static String getGesturePattern(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("gusturelock_pattern", "");
  }

  public static void setFirstOpen(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    // Unlike the other first-time flags, this one is a string. An empty result means it was never
    // set.
    prefs.edit().putString("is_first_open_2", paramString).commit();
  }

  public static String getFirstOpen(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("is_first_open_2", "");
  }

  public static void setUserName(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("user_name", paramString).commit();
  }

  public static String getUserName(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("user_name", "");
  }

  public static void setLoginName(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("login_name", paramString).commit();
  }

  public static String getLoginName(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("login_name", "");
  }

  public static void setRegistNumber(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("regist_number", paramString).commit();
  }

  public static String getRegistNumber(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("regist_number", "");
  }

  /**
   * This and the next two write false to the same keys that setWithdrawRealname,
   * setWithdrawBindCard and setWithdrawPwd set, so they are shorthand for passing false.
   */
  public static void clearWithdrawRealname(Context paramContext)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_realname", false).commit();
  }

  public static void clearWithdrawBindCard(Context paramContext)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_bind_card", false).commit();
  }

  public static void clearWithdrawPwd(Context paramContext)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_pwd", false).commit();
  }

  public static void markWithdrawOpeningBank(Context paramContext)
  {
    getPrefs(paramContext);
    // Always writes true. setWithdrawOpeningBank(context, false) is the way to turn the flag back
    // off.
    prefs.edit().putBoolean("withdraw_opening_bank", true).commit();
  }

  public static void setWithdrawBalance(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("withdraw_balance", paramString).commit();
  }

  public static void setWithdrawBankIndex(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("withdraw_bankindex", paramString).commit();
  }

  public static void setWithdrawBankName(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("withdraw_bankname", paramString).commit();
  }

  public static void setWithdrawCardNumber(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("withdraw_card_number", paramString).commit();
  }

  public static void setResponseCookies(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    // Holds the raw Set-Cookie text that CookieJsonRequest saves when a response carries a BUID
    // cookie. addCookie appends it to every later cookie header, so clearing it stops that cookie
    // from being sent.
    prefs.edit().putString("response_cookies", paramString).commit();
  }

  public static String getResponseCookies(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("response_cookies", "");
  }

  public static void setNamedString(Context paramContext, String key, String value)
  {
    getPrefs(paramContext);
    // The key gets the prefix "name": key "abc" is stored as "nameabc". getNamedString and
    // hasNamed add the same prefix, so these three never collide with the fixed keys above unless
    // a fixed key happens to start with "name".
    prefs.edit().putString("name" + key, value).commit();
  }

  public static String getNamedString(Context paramContext, String key)
  {
    getPrefs(paramContext);
    return prefs.getString("name" + key, "");
  }

  /**
   * Takes no Context and reads the cached handle directly, so another accessor must already have
   * opened the file in this process.
   */
  public static boolean hasNamed(String key)
  {
    return prefs.contains("name" + key);
  }

  public static void setLocalAppList(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("local_app_list", paramString).commit();
  }

  public static String getLocalAppList(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("local_app_list", "");
  }

  public static void setWealthHistoryInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("wealth_history_info", paramString).commit();
  }

  public static String getWealthHistoryInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("wealth_history_info", "");
  }

  public static void setTenderingInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("tendering_info", paramString).commit();
  }

  public static String getTenderingInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("tendering_info", "");
  }

  public static void setRecoveringInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("recovering_info", paramString).commit();
  }

  public static String getRecoveringInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("recovering_info", "");
  }

  public static void setTenderedInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("tendered_info", paramString).commit();
  }

  public static String getTenderedInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("tendered_info", "");
  }

  public static void setTransactionAllInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    // The keys in this group are spelled "tansaction_…". Reads and writes must use that exact
    // spelling to reach data already saved.
    prefs.edit().putString("tansaction_all_info", paramString).commit();
  }

  public static String getTransactionAllInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("tansaction_all_info", "");
  }

  public static void setTransactionRechargeInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("tansaction_recharge_info", paramString).commit();
  }

  public static String getTransactionRechargeInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("tansaction_recharge_info", "");
  }

  public static void setTransactionCashInfo(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("tansaction_cash_info", paramString).commit();
  }

  public static String getTransactionCashInfo(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("tansaction_cash_info", "");
  }

  public static void setPref(Context paramContext, String key, String value)
  {
    getPrefs(paramContext);
    // The caller's key is used unprefixed, so it shares one namespace with every fixed key in this
    // class. For example, passing "user_token" would overwrite the login token.
    prefs.edit().putString(key, value).commit();
  }

  public static String getPref(Context paramContext, String key)
  {
    getPrefs(paramContext);
    return prefs.getString(key, "");
  }

  public static void setRawPref(Context paramContext, String key, String value)
  {
    getPrefs(paramContext);
    // Behaves exactly like setPref: same file, same unprefixed key, same "" default in getRawPref.
    prefs.edit().putString(key, value).commit();
  }

  public static String getRawPref(Context paramContext, String key)
  {
    getPrefs(paramContext);
    return prefs.getString(key, "");
  }

  public static void setLoginFromWeb(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("login_from_web", paramBoolean).commit();
  }

  public static boolean isLoginFromWeb(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("login_from_web", false);
  }

  public static void setLockChanged(Context paramContext)
  {
    getPrefs(paramContext);
    // Only ever writes true, and no method in this class writes false, so once set the flag stays
    // set until the preferences file is cleared.
    prefs.edit().putBoolean("lock_changed", true).commit();
  }

  public static boolean isLockChanged(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("lock_changed", false);
  }

  public static String getWithdrawBalance(Context paramContext)
  {
    getPrefs(paramContext);
    // These withdrawal getters read the keys written by the matching setWithdraw… methods above,
    // with "" as the default.
    return prefs.getString("withdraw_balance", "");
  }

  public static String getWithdrawBankIndex(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("withdraw_bankindex", "");
  }

  public static String getWithdrawCardNumber(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("withdraw_card_number", "");
  }

  public static void setWithdrawRealname(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_realname", paramBoolean).commit();
  }

  public static boolean isWithdrawRealname(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("withdraw_realname", false);
  }

  public static void setWithdrawBindCard(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_bind_card", paramBoolean).commit();
  }

  public static boolean isWithdrawBindCard(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("withdraw_bind_card", false);
  }

  public static void setWithdrawPwd(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_pwd", paramBoolean).commit();
  }

  public static boolean isWithdrawPwd(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("withdraw_pwd", false);
  }

  public static void setWithdrawOpeningBank(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("withdraw_opening_bank", paramBoolean).commit();
  }

  public static boolean isWithdrawOpeningBank(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getBoolean("withdraw_opening_bank", false);
  }

  public static void setUserId(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("user_id", paramString).commit();
  }

  public static String getUserId(Context paramContext)
  {
    getPrefs(paramContext);
    return prefs.getString("user_id", "");
  }

  public static void setPhone(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("phone", paramString).commit();
  }

  public static void setRegTime(Context paramContext, String paramString)
  {
    getPrefs(paramContext);
    prefs.edit().putString("reg_time", paramString).commit();
  }

  public static void setShowGuide(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("show_guide", paramBoolean).commit();
  }

  public static void setGestureUnlocked(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    // Writes the key "gusturelock_unlocked", spelled like the pattern key.
    prefs.edit().putBoolean("gusturelock_unlocked", paramBoolean).commit();
  }

  public static void setRedBonusNotice(Context paramContext, boolean paramBoolean)
  {
    getPrefs(paramContext);
    prefs.edit().putBoolean("red_bonus_notice", paramBoolean).commit();
  }
}
