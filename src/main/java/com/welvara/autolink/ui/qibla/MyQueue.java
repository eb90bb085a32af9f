package com.welvara.autolink.ui.qibla;

/**
 * A fixed 50-slot window of azimuth values kept as strings, where "" marks an empty slot. Slots
 * fill front to back, then the window slides.
 */
public class MyQueue {
    String[] mstrAzimuthBuffer = {"","","","","","","","","","",
                                    "","","","","","","","","","",
                                    "","","","","","","","","","",
                                    "","","","","","","","","","",
                                    "","","","","","","","","",""};   // 방위각값을 보관하는 렬

    /*
    * 자료판을 군일화한다. { 최대치중의 하나의 값과 최소치중의 하나의 값을 뺀 값을 평균 계산 }
    */
    public float getQueueAvg(){
        // Returns -1 until all 50 slots hold values. Otherwise it drops one maximum and one
        // minimum and averages the remaining 48.
        if(!isFullQueue())
            return -1;

        float[] aryAzimuth = new float[mstrAzimuthBuffer.length];
        float fSum = 0f;

        for(int i = 0 ; i< mstrAzimuthBuffer.length ; i ++) {
            aryAzimuth[i] = Float.parseFloat(mstrAzimuthBuffer[i].toString());
            fSum += (mstrAzimuthBuffer[i] != "" ? Float.parseFloat((mstrAzimuthBuffer[i])) : 0);
        }

        return (fSum - CommonUtil.getMax(aryAzimuth) - CommonUtil.getMin(aryAzimuth))/(mstrAzimuthBuffer.length-2);
    }

    /**
    * 자료판에 새로운 자료를 넣는다.
    */
    public void insertQueueData(float fData){
        // The index is the count of filled slots, capped at 49. For example, 3 filled gives 3, and
        // a full window gives 49.
        int inx = getInsertIndexFromQueue();
        // When full, everything shifts left by one, dropping the oldest at slot 0, and the new
        // value goes into slot 49.
        if(isFullQueue()){
            // 새로운 자료를 넣을 빈 공간이 없으므로 조작군일화원리에 기초하여 자료판을 앞으로 한단계 옮겨보낸다.
            for(int i = 0 ; i < mstrAzimuthBuffer.length-1 ; i ++){
                mstrAzimuthBuffer[i] = mstrAzimuthBuffer[i+1];
            }
            mstrAzimuthBuffer[inx] = String.valueOf(fData);
        }
        else{
            // 새로운 자료를 넣을수 있는 빈 공간이 있으므로 빈 공간에 넣어준다.
            mstrAzimuthBuffer[inx] = String.valueOf(fData);
        }
    }

    /**
     * 자료판에서 넣을수 있는 빈공간 index를 돌려준다.
     * @return -- 자료판에서 넣을수 있는 빈공간 index
     */
    private int getInsertIndexFromQueue(){
        // The count only equals the next free index because blanks only ever sit at the tail.
        int inx = mstrAzimuthBuffer.length;

        int nBlankCount = 0;
        for(int i = 0 ; i < mstrAzimuthBuffer.length ; i ++){
            if(mstrAzimuthBuffer[i].equals("")){
                nBlankCount ++;
            }
        }
        inx -= nBlankCount;     // 빈공간의 index : 자료판의 크기 - 자료판내부에 있는 빈공간의 개수
        if(inx == mstrAzimuthBuffer.length)     // 자료판에 빈공간 없을 때
           inx --;

        return inx;
    }

    /**
     * 자료판이 채워졌는가를 돌려준다 (마지막 칸이 채워졌는가로 판단한다)
     * @return - 자료판이 채워졌는가
     */
    public boolean isFullQueue(){
        boolean bFlag = false;
        // The flag is overwritten each pass, so only the last slot decides. This is valid because
        // slots fill front to back.
        for(String str : mstrAzimuthBuffer){
            bFlag = !str.equals("");
        }
        return bFlag;
    }

    public int getBufferSize(){
        return mstrAzimuthBuffer.length;
    }

    public String[] getBuffer(){
        return mstrAzimuthBuffer;
    }
}
