package com.rentedex.mobile.android.provider_local.upgrade.entity;

/**
 * 老版本(servicsetting.db)中保存的服务器配置, 升级时迁移到新表 t_servicesetting.
 * 字段与老版本的 connection.entity.RentedexServerConfiguration 相同.
 */
public class RentedexServerConfiguration extends com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration {

}
