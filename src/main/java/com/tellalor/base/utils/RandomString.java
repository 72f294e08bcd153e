/*
 * Generates random strings of a fixed length from a symbol set, using a new SecureRandom unless
 * another Random is passed in.
 */
package com.tellalor.base.utils;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;

public class RandomString {


  /**生成数字+字母字符串的字符集*/
  public static final String ALPHA_NUM ="0123456789abcdefghijklmnopqrstuvwxyz" ;

  private final Random random;

  private final char[] symbols;

  /**
   * Every nextString call reuses this array; each call overwrites all of it and copies it into a
   * new String.
   */
  private final char[] buf;

  /**
   * Length must be at least 1 and the symbol set at least two characters; a null symbols string
   * throws from length().
   */
  public RandomString(int length, Random random, String symbols) {
    if (length < 1) {
      throw new IllegalArgumentException();
    }
    if (symbols.length() < 2) {
      throw new IllegalArgumentException();
    }
    this.random = Objects.requireNonNull(random);
    this.symbols = symbols.toCharArray();
    this.buf = new char[length];
  }

  public RandomString(int length, Random random) {
    this(length, random, ALPHA_NUM);
  }

  public RandomString(int length) {
    this(length, new SecureRandom());
  }

  public String nextString() {
    for (int idx = 0; idx < buf.length; ++idx) {
      // Each position is chosen independently, so with ALPHA_NUM a length of 8 gives 36^8 possible
      // strings.
      buf[idx] = symbols[random.nextInt(symbols.length)];
    }
    return new String(buf);
  }

}
