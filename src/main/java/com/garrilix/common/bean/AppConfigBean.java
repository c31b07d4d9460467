/*
 * Each field takes its value from the server's JSON key of the same name, because Gson matches
 * private fields by name. A key that is absent leaves false, 0 or null. Only
 * is_show_wechat_sign_in can be changed after parsing, through its setter.
 */
package com.garrilix.common.bean;

/** The app-config switches from the server's {@code app/config}, filled by Gson. */
public class AppConfigBean {
    /**
     * Renaming any of these fields breaks the match with the JSON key, and the value silently
     * falls back to its default.
     */
    private boolean is_show_wechat_sign_in;
    /**
     * Null when the response has no userData object, so readers must check before calling
     * isIs_xryd.
     */
    private UserData userData;
    /**
     * Kept as a string, so turning it into a number is left to the reader and fails there on text
     * that is not numeric.
     */
    private String guoduye_time;
    private int cpad_switch_gbdz;
    private String xehb_ad_cp_rate;
    private boolean dialog_bottom_ad_switch;
    /**
     * An int rather than a boolean, so its meaning depends on the values the server sends. It is 0
     * when absent.
     */
    private int reward_gold_ad_switch;
    private boolean ad_switch;

    public boolean isIs_show_wechat_sign_in() { return is_show_wechat_sign_in; }
    /**
     * The only setter in the class, which lets this flag be overridden locally after Gson fills
     * it.
     */
    public void setIs_show_wechat_sign_in(boolean value) { is_show_wechat_sign_in = value; }
    public UserData getUserData() { return userData; }
    public String getGuoduye_time() { return guoduye_time; }
    public int getCpad_switch_gbdz() { return cpad_switch_gbdz; }
    public String getXehb_ad_cp_rate() { return xehb_ad_cp_rate; }
    public boolean isDialog_bottom_ad_switch() { return dialog_bottom_ad_switch; }
    public int getReward_gold_ad_switch() { return reward_gold_ad_switch; }
    public boolean isAd_switch() { return ad_switch; }

    /** Per-user flags: {@code is_xryd} tells whether the new-user guide was seen. */
    public static class UserData {
        /**
         * Defaults to false when the key is missing.
         */
        private boolean is_xryd;

        public boolean isIs_xryd() { return is_xryd; }
    }
}
