package com.rentedex.cmp.component.upload;

/**
 * 上传组件
 */
public class UploadComponent {
	
}
