/*
 * Holds one current-data item: its request and response definition fields, its latest value, and
 * the history used to draw its graph. addValueData records the display string and the raw number.
 * addGraphValue then appends the graph position and widens a running raw min/max, pairing each new
 * extreme with the current strValue, so addValueData must run first for each sample.
 * addPreviousData repeats the last sample, and clear empties the histories.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.cd;

import android.graphics.Point;

import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.ConvRule;

import java.util.ArrayList;

public class CDItemVO 
{
	// 화면 창이 열려 있는가?
	public boolean bDisplayed ;
	
	// 시스템명에서 해당 시스템
	public int nSystemNameIndex = 0;
	
	//Header for Filter
	public String strIndex = "" ;
	public int nSortindex ;
	public int nHeader ;
	
	public int nRequestCodeLength ;
	public String strRequestCodeOriginal = "";
	
	public String strRequestCode = "" ;
	
	public int nRequestMsgIndex ;
	public String[] linkup_ACT = null; // AMT정보
	
	public String strResponse = "" ;
	public String strResponseCodeOriginal = "" ;
	public int nMinRecvCodeByte ;
	
	public String strCompId = "" ;
	public String strDtc = "" ;
	public String strFreeze = "" ;
	
	public int nRealPos ;
	public int nStartPos ;
	public int nStartPosOriginal ;
		
	public int nDataType ;
	public int nDataSize ;
	
	public int nMDSortIndex ;
	public String strRefMin = "" ;
	public String strRefMax = "" ;
	public int nRefCond ;
	
	public int nSysorderid ;
	public String strSensorinoutputid = "" ;
	public String strSensorgroupid = "" ;
	
	public String strFFHeader = "" ;
	public int nUnit ;
	public ConvRule stcConvRule = null ;
	public int nConvUnit ;
	
	public String strFullName = "" ;
	public int nFloatRange ;
	public int nFloatRangeOrigin ;
	public String strUnitString = "" ;
	
	public String strValue = "" ;
	public String strModuleID = "" ;
	
	/**
	 * Every raw number passed to addValueData, in arrival order.
	 */
	public ArrayList<Integer> nResultList   = new ArrayList<>() ;
	
	public ArrayList<Integer> graphDataYPos1000List = new ArrayList<>() ;
	public ArrayList<Integer> graphZoomDataYPos1000List = new ArrayList<>() ;
	public ArrayList<Point> graphPointDataList = new ArrayList<>() ;
	
	/**
	 * Raw number from the newest addValueData call; addPreviousData replays it, and clear leaves
	 * it untouched.
	 */
	public int lastResultData = 0 ;
	
	/**
	 * Display strings paired with the raw extremes: strGraphOptionMax is set when a new raw
	 * minimum arrives, and strGraphOptionMin is set when a new raw maximum arrives.
	 */
	public String strGraphOptionMin = "-0" ;
	public String strGraphOptionMax = "+0" ;
	
	/**
	 * These start at opposite extremes, so the first addGraphValue with an ordinary int replaces
	 * both.
	 */
	public float fGraphOptionMin = 2.1474836E9F ;
	public float fGraphOptionMax = -2.1474836E9F ;
	
	// 탄소배출
	public String strCarbMin = "" ;
	public String strCarbMax = "" ;
	public String strCarbResult = "" ;
	public String strHeader = "";
	public int nCarbMode = 0; // 0: 연비모드 1:탄소배출 모드

		private int layoutType = -1; // ln, portrate 판별하기 위해 list백업을 사용하는지 판단


		public CDItemVO()
		{
		}



	public boolean isExtra() {
				return isExtra;
			}

			public void setExtra(boolean extra) {
				isExtra = extra;
			}

			private boolean isExtra = false;


	/**
	 * Must precede addGraphValue for the same sample, because that method copies strValue into
	 * whichever extreme the sample sets.
	 */
	public void addValueData(int dataNumber, String dataString)
			{
				strValue = dataString ;
				nResultList.add(dataNumber) ;
				lastResultData = dataNumber ;
			}

			public void addGraphValue(int dataNumber, int graphGrid)
			{
				graphDataYPos1000List.add(dataNumber) ;
				

				// 기준 최소 저장
				if( dataNumber < fGraphOptionMin )
				{
					fGraphOptionMin = dataNumber ;
					strGraphOptionMax = strValue ;
				}
				else 
				{
					try 
					{
						// On a raw tie, both strings are parsed and the larger one is kept. After
						// the samples (5,"0.5") and then (5,"0.6"), strGraphOptionMax becomes
						// "0.6". A string that is not a number throws, and the exception is
						// ignored, so the earlier pairing stays.
						if( dataNumber == fGraphOptionMin && !strGraphOptionMax.equals(strValue))
						{
							Double dValueMin = new Double( strGraphOptionMax ) ;
							Double dValueNew = new Double( strValue ) ;
							
							if(!dValueMin.isNaN() && !dValueNew.isNaN())
							{
								if( dValueMin < dValueNew )
								{
									fGraphOptionMin = dataNumber ;
									strGraphOptionMax = strValue ;
								}
							}
						}
					}
					catch (Exception e) 
					{
					}
				}
				
				// 기준 값 최대 저장
				if( dataNumber > fGraphOptionMax )
				{
					fGraphOptionMax = dataNumber ;
					strGraphOptionMin = strValue ;
				}
				else 
				{
					try 
					{
						// Mirror of the tie rule above: the smaller parsed string is kept, so the
						// same two samples leave strGraphOptionMin at "0.5".
						if( dataNumber == fGraphOptionMax && !strGraphOptionMin.equals(strValue))
						{
							Double dValueMax = new Double( strGraphOptionMin ) ;
							Double dValueNew = new Double( strValue ) ;
							
							if(!dValueMax.isNaN() && !dValueNew.isNaN())
							{
								if( dValueMax > dValueNew )
								{
									fGraphOptionMax = dataNumber ;
									strGraphOptionMin = strValue ;
								}
							}
						}
					}
					catch (Exception e) 
					{
					}
				}
				
			}

	public void setLayoutType(int layoutType)
			{
				this.layoutType = layoutType;
			}

			/**
			 * Only the three histories are emptied; strValue, lastResultData and the graph min/max
			 * with their strings keep their values.
			 */
			public void clear()
			{
				nResultList.clear() ;

				// 그래프
				graphDataYPos1000List.clear() ;
				graphZoomDataYPos1000List.clear() ;
				graphPointDataList.clear() ;


			}

		/**
	 * 최근 data를 재생성하여 그래프를 재기록
	 * @param graphRowIndex
	 */

			public void addPreviousData	(int graphRowIndex) {

				// With history present, the last value and the last graph position are added again
				// under the current strValue. With no history, a 0 entry carrying that literal
				// text and a graph value of -1 are added, and -1 then becomes the raw minimum
				// unless a lower value was already recorded.
				try {
					if (graphDataYPos1000List != null && graphDataYPos1000List.size() > 0) {

						addValueData(lastResultData, strValue);

						addGraphValue(graphDataYPos1000List.get(graphDataYPos1000List.size() - 1)
								, graphRowIndex);
					}
					//일단 데이터가 없다면 글씨만 보여준다.
					else {
						addValueData(0, "S3512_CD_NOT_SUPPORED");

						addGraphValue(-1, graphRowIndex);
					}
				} catch (Exception e) {e.printStackTrace();}

			}

}
