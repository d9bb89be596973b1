/*
 * Declares callbacks for an operation that ends in success, an error code or an error message.
 */
package com.drareren.fenvebex.ctad2019.callbacks;

public interface ResultListener {
	
	void onSuccess();
	
	void onErrorCode(int code);
	
	void onErrorMessage(String message);
	
}
