/*
 * Parcelable rate DTO. CursorHelper converts it to and from DestinationProvider rows, and this
 * class only adds the CREATOR and constructors needed to pass it through a Parcel.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class RateDTO extends EscapeDTOBundle.BaseRateDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<RateDTO> CREATOR = new Parcelable.Creator<RateDTO>() {  
        // Rebuilds a rate from a Parcel by delegating to the Parcel constructor.
        public RateDTO createFromParcel(Parcel in) {  
             return new RateDTO(in);   
        }   
   
        // Creates an array of nulls of the given size for Parcel.
        public RateDTO[] newArray(int size) {  
             return new RateDTO[size];  
        }  
    };
   
    /**
     * The inherited constructor reads every field from the parcel.
     */
    public RateDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public RateDTO() { }

}
