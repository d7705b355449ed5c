/*
 * Keeps an ordered list of integer values and builds a sampled, scaled snapshot of it for drawing.
 * Values arrive one at a time through add, or in bulk through load, which turns saved differences
 * back into running totals; getSaveData writes the reverse form. The inner view model copies
 * samples from the outer list when it is constructed, so it reflects only the values present at
 * that moment and has to be rebuilt through getDrawData after changes.
 */
package com.cyvavel.model;

import com.cyvavel.util.Utility;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SlumpGraphModel {
    public final int MAX_SEP = 10;
    /**
     * Values in insertion order: reset clears them, add and load append to them, and setKoyaku
     * replaces the last one.
     */
    private List<Integer> samai;

    public SlumpGraphModel() {
        this.samai = new LinkedList();
        reset();
    }

    public void add(int i) {
        this.samai.add(i);
    }

    public SlumpGraphViewModel getDrawData() {
        return new SlumpGraphViewModel();
    }

    public int size() {
        return this.samai.size();
    }

    public void reset() {
        this.samai.clear();
    }

    // Saved data holds differences; rebuild the running totals.
    public void load(String data) {
        // Each parsed piece is a difference from the previous value, so data "5,3,-2," becomes
        // "5,3,-2" after finalCommaCut drops its final character, and that gives 5, 8, 6. Values
        // are appended to whatever the list already holds, so call reset first for a fresh load.
        List<Integer> kanmaKugiriList = Utility.kanmaKugiriList(Utility.finalCommaCut(data));
        int i = 0;
        if (kanmaKugiriList.isEmpty()) {
            return;
        }
        for (Integer value : kanmaKugiriList) {
            i += value.intValue();
            this.samai.add(Integer.valueOf(i));
        }
    }

    private int sum() {
        int i = 0;
        for (Integer value : this.samai) {
            i += value.intValue();
        }
        return i;
    }

    public int getMax() {
        // Throws NoSuchElementException on an empty list; the view model only calls this and
        // getMin when size() > 0.
        return Collections.max(this.samai).intValue();
    }

    public int getMin() {
        return Collections.min(this.samai).intValue();
    }

    // Stores the first value followed by the differences between neighbours.
    public String getSaveData() {
        // Example: values 5, 8, 6 save as "5,3,-2", and an empty list saves as "".
        List linkedList = new LinkedList();
        if (!this.samai.isEmpty()) {
            linkedList.add(this.samai.get(0));
            for (int i = 1; i < size(); i++) {
                linkedList.add(Integer.valueOf(this.samai.get(i).intValue() - this.samai.get(i - 1).intValue()));
            }
        }
        return Utility.coupledWithComma(linkedList, ",");
    }

    public void setKoyaku(int i) {
        if (this.samai.isEmpty()) {
            return;
        }
        // Overwrites the most recent value; an empty list is left unchanged.
        this.samai.set(size() - 1, Integer.valueOf(i));
    }

    /**
     * Snapshot for drawing: at most 100 sampled values, a vertical range rounded outward to
     * multiples of MAX_TAKASA_, and the scale factor between them.
     */
    public class SlumpGraphViewModel {
        public final int MAX_TAKASA_ = 250;
        public List<Integer> samaiView;
        public int sep;
        public int viewDataSize;
        public int takasaLow;
        public int takasaHigh;
        public float bairithu;
        public int rangeMaxX;

        public SlumpGraphViewModel() {
            this.samaiView = new LinkedList();
            this.takasaLow = -MAX_TAKASA_;
            this.takasaHigh = MAX_TAKASA_;
            this.sep = 0;
            this.viewDataSize = 1;
            this.rangeMaxX = 0;
            this.bairithu = 0.0f;
            int size = SlumpGraphModel.this.size();
            // Step between sampled points, rounded up so that at most 100 points are shown.
            this.viewDataSize = (int) Utility.abRound(size, 100, 0, 0);
            // abRound gives 0 for an empty list (0/100), so the step is forced to 1 to let the
            // sampling loop advance.
            if (this.viewDataSize <= 0) {
                this.viewDataSize = 1;
            }
            // Example: 250 values give 250/100 = 2.5, rounded up to a step of 3, so rangeMaxX is
            // 300 and samples are taken at 0, 3, ..., 249 (84 points).
            this.rangeMaxX = this.viewDataSize * 100;
            for (int i = 0; i < size; i += this.viewDataSize) {
                this.samaiView.add(SlumpGraphModel.this.samai.get(i));
            }
            if (size > 0) {
                int max = SlumpGraphModel.this.getMax();
                int min = SlumpGraphModel.this.getMin();
                // A zero bound is nudged by one so that rounding to multiples of 250 cannot give a
                // zero edge; all-zero data then spans -250 to 250.
                if (max == 0) {
                    ++max;
                }
                if (min == 0) {
                    --min;
                }
                // Round the range outward to multiples of 250 (ceiling for the top, floor for the bottom).
                this.takasaHigh = (int) Utility.abRound(max, MAX_TAKASA_, 0,
                        2) * MAX_TAKASA_;
                this.takasaLow = ((int) Utility.abRound(min, MAX_TAKASA_, 0,
                        3)) * MAX_TAKASA_;
            }
            // Example: max 300 and min -100 give high 500 and low -250, so sep is 375 and bairithu
            // is 1.5; with no data the defaults give sep 250 and bairithu 1.0.
            this.sep = (this.takasaHigh - this.takasaLow) / 2;
            this.bairithu = ((float) this.sep) / MAX_TAKASA_;
        }

        public int viewSize() {
            return this.samaiView.size();
        }

        public int get(int i) {
            return this.samaiView.get(i);
        }
    }
}
