/*
 * Carries a reply made of a result code, a count and a list of Record entries, as a plain bean.
 * Number is stored apart from the list, so nothing keeps it equal to the list size, and the list
 * starts null.
 */
package com.jaltatix.entity;

import java.util.ArrayList;

public class RequestRecordReturnBody {
    private static final String TAG = RequestRecordReturnBody.class.getSimpleName();

    private int Result;
    private int Number;
    private ArrayList<Record> Record;

    public int getResult() {
        return Result;
    }
    public void setResult(int result) {
        Result = result;
    }
    public int getNumber() {
        return Number;
    }
    public void setNumber(int number) {
        Number = number;
    }
    public ArrayList<Record> getRecord() {
        return Record;
    }
    public void setRecord(ArrayList<Record> record) {
        Record = record;
    }

}
