/*
 * Content value object with no fields of its own beyond the inherited class-type tag.
 */
package com.rentedex.apps.m1.common.vo.content;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MDocumentContent extends MBaseVO {
}
