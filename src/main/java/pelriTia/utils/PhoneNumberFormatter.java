/*
 * Formats a phone number in international style with libphonenumber, parsing it against the given
 * region code and returning the input unchanged when parsing fails.
 */
package pelriTia.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class PhoneNumberFormatter {
  public static final PhoneNumberFormatter INSTANCE = new PhoneNumberFormatter();

  private PhoneNumberFormatter() {
  }

  public final String formatPhoneNumber(String phone, String code) {
    PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    try {
      return util.format(util.parse(phone, code), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    } catch (NumberParseException unused) {
      return phone;
    }
  }
}
