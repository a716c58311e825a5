/*
 * Lets PaypalPaymentUrlDTO travel in a Parcel: CREATOR rebuilds it by handing the Parcel through
 * this constructor to the base class, which reads the fields.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class PaypalPaymentUrlDTO extends EscapeDTOBundle.BasePaypalPaymentUrlDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PaypalPaymentUrlDTO> CREATOR = new Parcelable.Creator<PaypalPaymentUrlDTO>() {  
        // Android resolves CREATOR on the concrete class, so this returns a PaypalPaymentUrlDTO
        // instead of a base instance.
        public PaypalPaymentUrlDTO createFromParcel(Parcel in) {  
             return new PaypalPaymentUrlDTO(in);   
        }   
   
        // newArray(2) returns two null slots, which typed-array unparceling fills in turn.
        public PaypalPaymentUrlDTO[] newArray(int size) {  
             return new PaypalPaymentUrlDTO[size];  
        }  
    };
   
    public PaypalPaymentUrlDTO(Parcel in) {
        // The base constructor reads every field in the order it was written; an extra read here
        // would misalign what follows.
        super(in);
    }
    
	/*******************************************************************************************/
    public PaypalPaymentUrlDTO() { }

}
