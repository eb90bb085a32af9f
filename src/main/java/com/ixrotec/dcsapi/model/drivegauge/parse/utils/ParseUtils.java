package com.ixrotec.dcsapi.model.drivegauge.parse.utils;

import java.util.ArrayList;
import java.util.List;

public class ParseUtils {

    private static final int FUEL_FILTER_STEP_SIZE = 64;
    /**
     * Created on the first getInstance call; every caller shares one fuel filter.
     */
    private static ParseUtils parseUtils;
    private IntegerMovingAverageFilter mFuelFilter;

    private ParseUtils() {
        // Averages the last 64 positive readings, and the first reading fills the whole window.
        mFuelFilter = new PresetIntegerMovingAverageFilter(FUEL_FILTER_STEP_SIZE);
    }

    public static ParseUtils getInstance() {
        if (parseUtils == null) {
            parseUtils = new ParseUtils();
        }
        return parseUtils;
    }

    public void addFuelRaw(int fuelRaw) {
        mFuelFilter.add(fuelRaw);
    }

    public int getFuelAvg() {
        return mFuelFilter.average();
    }

    /**
     * Moving average filter of integers
     */
    private static class IntegerMovingAverageFilter {

        protected int mIndex;
        protected long mTotalValue;
        protected long mDividerSize;
        protected List<Integer> mBuffer;
        protected int mBufferSize;

        /**
         * Create a new instance of the moving average filter
         *
         * @param buffersize maximum number of input signals processed in the moving average filter.
         */
        public IntegerMovingAverageFilter(int buffersize) {
            mDividerSize = buffersize;
            // The buffer holds at most buffersize values, because add drops the oldest once the
            // size reaches buffersize + 1.
            mBufferSize = buffersize + 1;

            mBuffer = new ArrayList<>();
            clear();
        }

        /**
         * input signal
         *
         * @param value input signal
         */
        public void add(int value) {
            // Zero and negative readings are ignored and leave the average unchanged.
            if (value > 0) {
                mBuffer.add(value);
                if (mBuffer.size() == mBufferSize) {
                    mBuffer.remove(0);
                }

                int totalValue = 0;
                for (int i = 0; i < mBuffer.size(); i++) {
                    totalValue += mBuffer.get(i);
                }
                mTotalValue = totalValue;
            }
        }

        /**
         * moving average filter average value
         *
         * @return average
         */
        public int average() {
            // Because the buffer never reaches mBufferSize, a non-empty buffer always divides by
            // its actual size. An empty one yields 0 / buffersize = 0.
            return (int) (mBuffer.size() < mBufferSize && mBuffer.size() > 0 ? (mTotalValue / mBuffer.size()) : (mTotalValue / mDividerSize));
        }

        /**
         * Clears the filter and its signals.
         */
        public void clear() {
            mBuffer.clear();
            mTotalValue = 0;
            mIndex = 0;
        }
    }

    /**
     * Moving average filter whose buffer is preset with the first input
     */
    private static class PresetIntegerMovingAverageFilter extends IntegerMovingAverageFilter {

        protected boolean mIsInitializedPreset;

        /**
         * Create a new instance of the moving average filter
         *
         * @param buffersize maximum number of input signals processed in the moving average filter.
         */
        public PresetIntegerMovingAverageFilter(int buffersize) {
            super(buffersize);
        }

        @Override
        public void add(int value) {
            // The first reading fills the window so the average starts at that value instead of
            // ramping up. With 500 first and then 564, the average is (63 × 500 + 564) / 64 = 501.
            // If the first reading is not positive, nothing is preset and the flag stays set until
            // clear.
            if (!mIsInitializedPreset) {
                mIsInitializedPreset = true;
                setBufferWithValue(value);
            }
            super.add(value);
        }

        @Override
        public void clear() {
            mIsInitializedPreset = false;
            super.clear();
        }

        /**
         * Preset the signal.
         * @param value preset signal
         */
        protected void setBufferWithValue(int value) {
            for (int i = 0; i < mBufferSize; i++) {
                super.add(value);
            }
        }
    }

}
