/*
 * Holds a Bluetooth device's name, address, type and bond/connection state, and converts integer
 * state codes into the Bt_States enum.
 */
package com.renrimex.bean;

public class Bt_Device {

    public enum Bt_States{
        BT_BOND_NONE,
        BT_BONDING,
        BT_BONDED,
        BT_CONNECTING,
        BT_CONNECTED;
    };

    public String mName = null;
    public String mAddr = null;
    /**
     * The no-arg constructor also leaves this at -1.
     */
    public int mType = -1;
    public Bt_States mStates = Bt_States.BT_BOND_NONE;

    public Bt_Device() {
        this.mName = "";
        this.mAddr = "";
        this.mType = -1;
        this.mStates = Bt_States.BT_BOND_NONE;
    }

    public Bt_Device(String Name, String Addr, Bt_States States, int Type) {
        this.mName = Name;
        this.mAddr = Addr;
        this.mType = Type;
        this.mStates = States;
    }

    public void setStates(Bt_States States) {
        this.mStates = States;
    }

    public Bt_States getStates() {
        return this.mStates;
    }

    /**
     * Codes 0 to 4 map to the constant whose ordinal equals the code. Any other value, for example
     * 7 or -1, hits the default branch and returns the initial BT_BOND_NONE.
     */
    public static Bt_States statesConversion(int States) {
        // 0：取消配对 ; 1：正在配对 ; 2：配对成功 ; 3：正在连接 ; 4：连接成功
        Bt_States btBondState = Bt_States.BT_BOND_NONE;
        switch (States) {
            case 0:
                btBondState = Bt_States.BT_BOND_NONE;
                break;

            case 1:
                btBondState = Bt_States.BT_BONDING;
                break;

            case 2:
                btBondState = Bt_States.BT_BONDED;
                break;

            case 3:
                btBondState = Bt_States.BT_CONNECTING;
                break;

            case 4:
                btBondState = Bt_States.BT_CONNECTED;
                break;

            default:
                break;
        }

        return btBondState;
    }

}
