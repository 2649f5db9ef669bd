package app.biometric;

public final class BiometricCaptureFragment {
}
