package com.ixrotec.dcsapi.manager.bleApi;

/**
 * Credit-based serial-over-GATT state of the Cypress chip link (C struct serial_gatt_state_t).
 */
public class Serial_gatt_state_t {
    public int peer_mtu;
    public byte tx_credits;
    public int rx_credits;
    public int rx_credits_max;
    public byte[] p_tx_buffer;
    public int tx_len;
    public int tx_offset;
    public short static_tx_len;
    public int count;
    public short bytes_rx;
}
