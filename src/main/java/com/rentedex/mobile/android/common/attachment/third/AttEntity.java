/*
 * Empty subclass that keeps the shared attachment entity usable under this package, with its own
 * serialization version.
 */
package com.rentedex.mobile.android.common.attachment.third;

/**
 * 旧版附件查看用的附件信息（以 Serializable 放入 Intent），沿用 model.common.attachment.third.AttEntity
 */
public class AttEntity extends com.rentedex.mobile.android.model.common.attachment.third.AttEntity {

	private static final long serialVersionUID = 1L;
}
