package uts.sdk.modules.alnorioImFilePicker;

public final class R {

    private R() {
    }
}
