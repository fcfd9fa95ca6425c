/*
 * Inherits everything from SettingBiz and adds or overrides no members.
 */
package com.rentedex.mobile.android.biz.setting;

public class SettingBiz_2_0 extends SettingBiz {

}
