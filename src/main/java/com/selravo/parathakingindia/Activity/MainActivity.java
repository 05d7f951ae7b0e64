package com.selravo.parathakingindia.Activity;

public class MainActivity extends BaseActivity {

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    @Override
    public void getData(int actionID) {
    }
}
