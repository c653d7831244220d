/*
 * Exact rational arithmetic on int numerator and denominator pairs for the equation puzzles. Add,
 * subtract, multiply and divide each build a new, unreduced Fraction by cross-multiplication.
 * Reduce and toString divide by the gcd only when asked, and isEqual compares the reduced forms.
 */
package com.prisarix.game.puzzlelover.equation;

public class Fraction {

    /**
     * Value 0/1. No shown operation changes a Fraction in place, since each one returns a new
     * object.
     */
    public static Fraction ZERO = new Fraction(0);

    public int numerator;
    public int denominator;

    public Fraction(int n){
        this(n, 1);
    }

    public Fraction(int n, int m) {
        checkDenominator(n, m);
        this.numerator = n;
        this.denominator = m;
    }

    public Fraction(Fraction f){
        this.numerator = f.numerator;
        this.denominator = f.denominator;
    }

    /**
     * Used by divide, where n becomes the new denominator, so a zero numerator in the divisor is
     * rejected along with a zero m.
     */
    private void checkNonZeroDivisor(int n, int m){
        checkDenominator(n, m);
        if(n == 0){
            throw new RuntimeException("the fraction's num cannot be 0 when compute with divide");
        }
    }

    private void checkDenominator(int n, int m){
        if(m == 0){
            throw new RuntimeException("the fraction's den cannot be 0");
        }
    }

    public static boolean isEqual(Fraction a, Fraction b){
        if(a == null)
            return b == null;
        if(b == null) return false;

        // Any two zeros match whatever their denominators, for example 0/3 and 0/7.
        if (a.numerator == 0 && b.numerator == 0){
            return true;
        }
        // Other values match once reduced, so 2/4 and 1/2 both become 1/2.
        a = a.reduce();
        b = b.reduce();
        return a.numerator == b.numerator && a.denominator == b.denominator;
    }

    public Fraction divide(int n, int m) {
        checkNonZeroDivisor(n, m);
        // Multiplies by the reciprocal, so 1/2 divided by 3/4 gives (1*4)/(2*3) = 4/6, left
        // unreduced.
        return new Fraction(this.numerator * m, this.denominator * n);
    }

    public Fraction divide(Fraction f){
        return divide(f.numerator, f.denominator);
    }

    // Euclidean algorithm
    int gcd(int numerator, int denominator){
        // Trace of gcd(12, 8): 12 % 8 = 4, then gcd(8, 4) has remainder 0 and returns 4. The
        // second argument must be nonzero.
        int remainder = numerator % denominator;
        if(remainder == 0)
            return denominator;
        else
            return gcd(denominator, remainder);
    }

    public Fraction multiply(int n, int m) {
        checkDenominator(n, m);
        return new Fraction(this.numerator * n, this.denominator * m);
    }

    public Fraction multiply(Fraction f){
        return multiply(f.numerator, f.denominator);
    }

    public Fraction add(int n, int m) {
        checkDenominator(n, m);
        // Uses the product of the denominators, so 1/2 + 1/3 gives (3 + 2)/6 = 5/6; int products
        // wrap silently on overflow.
        int numerator = this.numerator * m + n * this.denominator;
        int den = this.denominator * m;
        return new Fraction(numerator, den);
    }

    public Fraction add(Fraction f){
        return add(f.numerator, f.denominator);
    }

    public Fraction reduce() {
        if(this.numerator == 0) return new Fraction(0);

        int gcd;
        // The larger value goes first; for 6/4 the gcd is 2 and the result is 3/2.
        if(this.numerator >= this.denominator) {
            gcd = gcd(this.numerator, this.denominator);
        }else {
            gcd = gcd(this.denominator, this.numerator);
        }
        int numerator = this.numerator / gcd;
        int denominator = this.denominator / gcd;
        return new Fraction(numerator, denominator);
    }

    public Fraction subtract(int n, int m) {
        checkDenominator(n, m);
        int numerator = this.numerator * m - n * this.denominator;
        int den = this.denominator * m;
        return new Fraction(numerator, den);
    }

    public Fraction subtract(Fraction f){
        return subtract(f.numerator, f.denominator);
    }

    public String toString() {
        if(this.numerator == 0) return "0";
        int gcd;
        if(this.numerator >= this.denominator) {
            gcd = gcd(this.numerator, this.denominator);
        }else {
            gcd = gcd(this.denominator, this.numerator);
        }
        int numerator = this.numerator / gcd;
        int denominator = this.denominator / gcd;
        // The sign goes on the numerator, so -1/2 prints "-1/2", not "1/-2".
        if (denominator < 0) {
            numerator = -numerator;
            denominator = -denominator;
        }
        // Whole values print without a denominator, so 8/4 prints "2" while 6/4 prints "3/2".
        if (numerator % denominator == 0){
            return String.valueOf((numerator / denominator));
        }else {
            return numerator + "/" + denominator;
        }
    }

}
