/*
 * An IOException subtype that only carries the given message.
 */
package com.rentedex.mobile.android.base.base64;

import java.io.IOException;

public class CEFormatException extends IOException
{
    public CEFormatException(String pMessage)
    {
        super(pMessage);
    }
}
