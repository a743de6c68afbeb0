/*
 * Holds one place entry: a place id and type, the address split into a first and second part,
 * where a search string matched in the first part, a mark text, and source, verification, landmark
 * and type codes. The initAddress overloads fill the address fields from different inputs,
 * trimming values and turning null into empty strings. The plain setters store values exactly as
 * given.
 */
package com.sellarel.api.obj.geo;

import java.util.ArrayList;

public class PlaceAddr {
	private String placeId;
	private PlaceType placeType;
	private String firstPart;
	private String secondPart;

	private String placeAddrStr;
	 
	/**
	 * Parallel arrays: entry i gives the start and length of one match inside firstPart. The
	 * matchStr overload of initAddress fills at most one entry.
	 */
	private int[] 	matchOffsetArr;
	private int[] 	matchLengthArr;	
	private String 	markTxt;
	private String  sourceCd;
	private String 	verifyStatCd;
	private String 	landmarkTypeCd;
	private ArrayList<String> types = null;

	//------------------------------------------
	public String getPlaceId() {
		return placeId;
	}
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	public PlaceType getPlaceType() {
		return placeType;
	}
	public void setPlaceType(PlaceType placeType) {
		this.placeType = placeType;
	}
	public String getMarkTxt() {
		return markTxt;
	}
	public void setMarkTxt(String markTxt) {
		this.markTxt = markTxt;
	}
	public String getSourceCd() {
		return sourceCd;
	}
	public void setSourceCd(String sourceCd) {
		this.sourceCd = sourceCd;
	}
	
	/**
	 * Unlike the other overloads, it stores secondPart untrimmed and leaves both match arrays as
	 * they were.
	 */
	public void initAddress(String secondPart) {
		firstPart = "";
		this.secondPart = secondPart;
		markTxt     = "";
	}

	// Splits the parts into first and second part and records where matchStr occurs in the first part
	public void initAddress(String str1, String str2, String str3, String markTxt, String matchStr) {

		if (str1 == null){
			str1 = "";
		}
		str1 = str1.trim();

		if (str2 == null){
			str2 = "";
		}
		str2 = str2.trim();

		if (str3 == null){
			str3 = "";
		}
		str3 = str3.trim();

		// With no first string, str2 becomes the first part and str3 the second; otherwise str2
		// and str3 are joined with ", " only when both are non-empty. Example: ("", "Main St",
		// "Town") gives "Main St" and "Town"; ("12", "Main St", "") gives "12" and "Main St".
		if (str1.isEmpty()){
			this.setFirstPart(str2); 
			this.setSecondPart(str3); 
		} else {
			this.setFirstPart(str1);
			this.setSecondPart(str2 + (str2.isEmpty() || str3.isEmpty() ? "" : ", ") + str3);
		}

		if (matchStr != null && !matchStr.isEmpty()){

			// Finds only the first occurrence, ignoring case, and records matchStr's own length.
			// Example: firstPart "Main Street" and matchStr "street" give offset 5 and length 6.
			int matchPos = firstPart.toLowerCase().indexOf(matchStr.toLowerCase());

			// With no match, or a null or empty matchStr, the match arrays are left unchanged.
			if (matchPos >= 0) {
				matchOffsetArr = new int[1];
				matchOffsetArr[0] = matchPos;

				matchLengthArr = new int[1];
				matchLengthArr[0] = matchStr.length();

			}
		}

		// markTxt is trimmed and null becomes empty, as in the other overloads except the
		// one-argument form, which sets it to empty.
		this.markTxt = markTxt == null ? "" : markTxt.trim();
	}

	public String getFirstPart() {
		return firstPart;
	}
	public void setFirstPart(String firstPart) {
		this.firstPart = firstPart;
	}


	public String getSecondPart() {
		return secondPart;
	}

	public void setSecondPart(String secondPart) {
		this.secondPart = secondPart;
	}

	public int[] getMatchOffsetArr() {
		return matchOffsetArr;
	}
	public void setMatchOffsetArr(int[] matchOffsetArr) {
		this.matchOffsetArr = matchOffsetArr;
	}
	public int[] getMatchLengthArr() {
		return matchLengthArr;
	}
	public void setMatchLengthArr(int[] matchLengthArr) {
		this.matchLengthArr = matchLengthArr;
	}


	/**
	 * Takes match positions computed by the caller and stores those array references as passed,
	 * without checking them against firstPart.
	 */
	public void initAddress(String str1, int[] matchOffsetArr, int[] matchLengthArr , String str2, String markTxt) {



		this.setFirstPart(str1 == null ? "" : str1.trim());  
		this.matchOffsetArr = matchOffsetArr; 
		this.matchLengthArr = matchLengthArr;
		this.setSecondPart(str2 == null ? "" : str2.trim());  


		this.markTxt = markTxt == null ? "" : markTxt.trim();
	}

	/**
	 * Trims like the other overloads but clears both match arrays, so no match remains from an
	 * earlier call.
	 */
	public void initAddress(String str1, String str2,  String markTxt) {

		this.setFirstPart(str1 == null ? "" : str1.trim());  
		this.matchOffsetArr = null; 
		this.matchLengthArr = null;
		this.setSecondPart(str2 == null ? "" : str2.trim());  

		this.markTxt = markTxt == null ? "" : markTxt.trim();
	}
	
	public String getPlaceAddrStr() {
		return placeAddrStr;
	}
	public void setPlaceAddrStr(String placeAddrStr) {
		this.placeAddrStr = placeAddrStr;
	}
	public String getVerifyStatCd() {
		return verifyStatCd;
	}
	public void setVerifyStatCd(String verifyStatCd) {
		this.verifyStatCd = verifyStatCd;
	}
	public String getLandmarkTypeCd() {
		return landmarkTypeCd;
	}
	public void setLandmarkTypeCd(String landmarkTypeCd) {
		this.landmarkTypeCd = landmarkTypeCd;
	}
	public ArrayList<String> getTypes() {
		return types;
	}
	public void setTypes(ArrayList<String> types) {
		this.types = types;
	}
}
