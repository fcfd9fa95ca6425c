/*
 * Declares a manager class with no fields or methods.
 */
package com.rentedex.cmp.component.upload;

public class UploadComponentManager {
}
