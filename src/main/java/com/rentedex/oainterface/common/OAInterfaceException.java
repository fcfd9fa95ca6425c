/*
 * Checked exception that carries an SAError with an error code and messages. Every constructor
 * except the SAError one builds a new SAError, records the code, and also stores the message as
 * the service message when one is given. The getters fall back to 0 or "" when no SAError is held,
 * which only a null passed to the SAError constructor can cause.
 */
package com.rentedex.oainterface.common;

import com.rentedex.mobile.android.base.error.SAError;

public class OAInterfaceException extends Exception
{

    private static final long serialVersionUID = 1L;

	private SAError error;
     
    public OAInterfaceException(int errorCode){
        if(error == null){
            error = new SAError();
        }
        error.setErrorCode(errorCode);
    }
    
    /**
     * The given SAError is stored as is, and the exception's own message stays null.
     */
    public OAInterfaceException(SAError error){
        this.error = error;
    }
    
    public OAInterfaceException(int aErrcode, String message)
    {
        super(message);
        if(error == null){
            error = new SAError();
        }
        error.setErrorCode(aErrcode);
        error.setServiceMsg(message);
    }

    public OAInterfaceException(int aErrcode, String message, Throwable cause)
    {
        super(message, cause);
        if(error == null){
            error = new SAError();
        }
        error.setErrorCode(aErrcode);
        error.setServiceMsg(message);
    }

    public OAInterfaceException(int aErrorCode, Throwable cause)
    {
        super(cause);
        if(error == null){
            error = new SAError();
        }
        error.setErrorCode(aErrorCode);
    }

    public int getErrcode()
    {
        return error != null ? error.getErorrCode() : 0;
    }
    
    public String getUserMsg(){
        return error != null ? error.getErrorMsg() : "";
    }
    
    public String getServiceMsg(){
        return error != null ? error.getServiceMsg() : "";
    }
    
    public SAError getError(){
        return error;
    }
    
    public void setErrorMessage(String message){
        // Creates an SAError if none exists, then sets its general message, which is separate from
        // the service message set by the constructors.
        if(this.error == null){
            this.error=new SAError();
         }
         this.error.setMsg(message);
    }
}
