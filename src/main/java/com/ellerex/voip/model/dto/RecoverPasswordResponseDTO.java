/*
 * Parcelable response DTO for password recovery. It contributes only what Android's Parcel
 * machinery requires, the CREATOR and two constructors, and inherits all fields and their parcel
 * format.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class RecoverPasswordResponseDTO extends EscapeDTOBundle.BaseRecoverPasswordResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<RecoverPasswordResponseDTO> CREATOR = new Parcelable.Creator<RecoverPasswordResponseDTO>() {  
        // Invoked through CREATOR when Android reads this object back from a Parcel.
        public RecoverPasswordResponseDTO createFromParcel(Parcel in) {  
             return new RecoverPasswordResponseDTO(in);   
        }   
   
        // Gives Parcel a typed array of the requested length, filled with nulls.
        public RecoverPasswordResponseDTO[] newArray(int size) {  
             return new RecoverPasswordResponseDTO[size];  
        }  
    };
   
    /**
     * Reading of the fields is done entirely by the base class constructor.
     */
    public RecoverPasswordResponseDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public RecoverPasswordResponseDTO() { }

}
