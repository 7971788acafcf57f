/*
 * Holds one stored number: its row id, the number text and its note, filled in by NumberDatabase
 * through the constructors or setters.
 */
package com.peltalor.OpenwithWhatsApp;

public class NumberEntry {
    private String number,note;
    /**
     * Stays 0 for entries built with the no-argument or number-only constructor.
     */
    private  int id;
    NumberEntry(){}
    NumberEntry(String number){
        this.number=number;
    }
    NumberEntry(int id,String number){
        this.id=id;
        this.number=number;
    }
    NumberEntry(int id,String number,String note){
        this.id=id;
        this.number=number;
        this.note=note;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    void setNote(String note) {
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    String getNote() {
        return note;
    }
}
