package shabbatalert;

import customalert.TimePickerFragment;

/**
 * The Shabbat reminder's time picker: the same dialog as the custom reminder's.
 */
public class ShabbatTimePickerFragment extends TimePickerFragment {
}
