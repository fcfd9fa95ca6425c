package com.rentedex.mobile.android.base.base64;

import java.io.IOException;

/**
 * Exception for end of stream.
 */
public class CEStreamExhausted extends IOException
{
}
