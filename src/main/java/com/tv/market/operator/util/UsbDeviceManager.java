/*
 * Tracks gamepads and mice through the system InputManager and forwards attach and detach events
 * to one listener. startListening registers for device changes and then reports every device
 * already present with type 0. Later arrivals come through onInputDeviceAdded with type 1. Each
 * reported id is remembered with its kind, so that onInputDeviceRemoved knows which detach call to
 * make, because it can no longer look the device up. setOnUsbListener must be called before
 * startListening, because stopListening drops the listener.
 */
package com.tv.market.operator.util;

import android.content.Context;
import android.hardware.input.InputManager;
import android.util.SparseIntArray;
import android.view.InputDevice;

import com.tv.market.operator.MyApp;

/**
 * Watches gamepads and mice coming and going. Devices already there when listening starts are
 * reported with type 0, later ones with type 1.
 */
public class UsbDeviceManager implements InputManager.InputDeviceListener {
    private static final UsbDeviceManager INSTANCE = new UsbDeviceManager();
    /** Device id to kind: 1 a hand shank, 2 a mouse. */
    private final SparseIntArray devices = new SparseIntArray();
    private OnUsbListener listener;

    public static UsbDeviceManager getInstance() {
        return INSTANCE;
    }

    private InputManager inputManager() {
        return (InputManager) MyApp.getInstance().getSystemService(Context.INPUT_SERVICE);
    }

    public void setOnUsbListener(OnUsbListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        inputManager().registerInputDeviceListener(this, null);
        for (int id : inputManager().getInputDeviceIds()) {
            added(id, 0);
        }
    }

    public void stopListening() {
        inputManager().unregisterInputDeviceListener(this);
        devices.clear();
        listener = null;
    }

    private void added(int id, int type) {
        InputDevice device = InputDevice.getDevice(id);
        // Without a listener nothing is recorded, so the later removal of such a device reports
        // nothing.
        if (device == null || listener == null) return;
        int sources = device.getSources();
        // A device with both gamepad and mouse sources counts only as a gamepad, because the
        // gamepad test runs first.
        if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            devices.put(id, 1);
            listener.onHandShankAttached(type);
        } else if ((sources & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            devices.put(id, 2);
            listener.onMouseAttached(type);
        }
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        added(deviceId, 1);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        // An id that was never recorded reads as 0, the SparseIntArray default, and matches
        // neither kind.
        int kind = devices.get(deviceId);
        devices.delete(deviceId);
        if (listener == null) return;
        if (kind == 1) {
            listener.onHandShankDetached(1);
        } else if (kind == 2) {
            listener.onMouseDetached(1);
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

    public interface OnUsbListener {
        void onHandShankDetached(int type);

        void onHandShankAttached(int type);

        void onMouseDetached(int type);

        void onMouseAttached(int type);
    }
}
