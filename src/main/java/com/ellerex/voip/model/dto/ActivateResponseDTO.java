/*
 * Lets ActivateResponseDTO travel in a Parcel: its CREATOR rebuilds an instance by handing the
 * Parcel through this constructor to the base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class ActivateResponseDTO extends EscapeDTOBundle.BaseActivateResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<ActivateResponseDTO> CREATOR = new Parcelable.Creator<ActivateResponseDTO>() {  
        // Android looks up CREATOR on the exact class being unparceled, so this factory yields
        // ActivateResponseDTO instead of the base type.
        public ActivateResponseDTO createFromParcel(Parcel in) {  
             return new ActivateResponseDTO(in);   
        }   
   
        // For size 4 it returns four nulls, which typed-array reading then fills one by one.
        public ActivateResponseDTO[] newArray(int size) {  
             return new ActivateResponseDTO[size];  
        }  
    };
   
    public ActivateResponseDTO(Parcel in) {
        // Reads stay in the base constructor; reading more here would shift every value after it.
        super(in);
    }
    
	/*******************************************************************************************/
    public ActivateResponseDTO() { }

}
