/*
 * Parcelable request DTO for password recovery. Android needs the CREATOR and the Parcel
 * constructor to recreate it, and its data members and their parcel format are defined by the
 * inherited base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class RecoverPasswordRequestDTO extends EscapeDTOBundle.BaseRecoverPasswordRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<RecoverPasswordRequestDTO> CREATOR = new Parcelable.Creator<RecoverPasswordRequestDTO>() {  
        // Called by Android with a Parcel positioned at this object's data, and hands it on to the
        // Parcel constructor.
        public RecoverPasswordRequestDTO createFromParcel(Parcel in) {  
             return new RecoverPasswordRequestDTO(in);   
        }   
   
        // Supplies Parcel with a typed array whose slots are all null.
        public RecoverPasswordRequestDTO[] newArray(int size) {  
             return new RecoverPasswordRequestDTO[size];  
        }  
    };
   
    /**
     * Relies on the base class to read the fields in the same order they were written.
     */
    public RecoverPasswordRequestDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public RecoverPasswordRequestDTO() { }

}
