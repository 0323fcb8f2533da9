package com.jallanix.renderer.symbols;

import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * Provides operator signature information for all standard operators.
 */
public class MmlOpSig {

  // Symbol used as key to hold operator signatures
  private static XSymbol operatorSignature = null;

  static {
    // Runs once when the class loads, so every signature is registered before any public lookup
    // can call get.
    initGlobals();
  }

  /**
   * Returns the string that contains the operator signature.
   *
   * @param opName The name of the operator symbol
   * @return String
   */
  private static String get(XSymbol opName) {
    // The signature is stored as a symbol, so its name is the signature text given to put. For
    // example, _divide yields "(_, _) -> _".
    return ((XSymbol) opName.get(operatorSignature)).getName();
  }

  /**
   * Set the string that contains the operator signature.
   *
   * @param opName The name of the operator symbol
   * @param value The operator signature
   */
  private static void put(XSymbol opName, String value) {
    // Signatures are interned as symbols through MmlSymbol.get and stored on the operator symbol
    // under the operatorSignature key. That key must be set before the first put.
    opName.set(operatorSignature, MmlSymbol.get(value));
  }

  /**
   * Returns a string with the argument type.
   *
   * @param opName The name of the operator symbol
   * @return String
   */
  public static String getArgumentType(XSymbol opName) {
    String opSig = get(opName);
    // The arrow splits the signature into argument and return parts.
    int i = opSig.indexOf("->");
    // With no arrow, the whole text serves as both argument type and return type.
    if(i == -1) {
      return opSig;
    }
    // For "(_, _) -> Relation" this returns "(_, _)".
    return opSig.substring(0, i).trim();
  }

  /**
   * Returns a string with the return type.
   *
   * @param opName The name of the operator symbol
   * @return String
   */
  public static String getReturnType(XSymbol opName) {
    String opSig = get(opName);
    int i = opSig.indexOf("->");
    if(i == -1) {
      return opSig;
    }
    // Skips the two arrow characters, so "(_, _) -> Relation" gives "Relation".
    return opSig.substring(i + 2).trim();
  }

  /**
   * Returns the argument count.
   *
   * @param opName The name of the operator symbol
   * @return int
   */
  public static int getArgumentCount(XSymbol opName) {
    // For example, "_" gives 1, "(_, _)" gives 2, "Tuple _" gives -1 and "Qualifiers" gives 1.
    return getTupleCount(getArgumentType(opName));
  }

  /**
   * Returns the return value count.
   *
   * @param opName The name of the operator symbol
   * @return int
   */
  public static int getReturnCount(XSymbol opName) {
    return getTupleCount(getReturnType(opName));
  }

  /**
   * Returns the tuple count (returns -1 if varying count).
   *
   * @param signature A signature part string
   * @return int
   */
  private static int getTupleCount(String signature) {
    // Counts commas between the first '(' and the last ')' and adds one if anything besides spaces
    // lies between them. So "()" gives 0 and "(_, _)" gives 2. Commas inside nested parentheses
    // are counted too, and only a plain space counts as blank.
    int count = 0;
    int left  = signature.indexOf('(');
    int right = signature.lastIndexOf(')');
    if(left != -1 && right != -1) {
      boolean empty = true;
      for(int i = left + 1; i < right; ++i) {
        if(signature.charAt(i) != ' ') {
          empty = false;
        }
        if(signature.charAt(i) == ',') {
          ++count;
        }
      }
      if(!empty) {
        ++count;
      }
      return count;
    }
    // Checked only after the parenthesis test, so "Tuple (_, _)" would give 2, not -1.
    if(signature.startsWith("Tuple ")) {
      return -1;
    }
    // Any other text, such as "_", "Relation" or "Qualifiers", counts as a single value.
    return 1;
  }

  /**
   * Initializes the global operator signatures
   */
  private static void initGlobals() {

    // Initialize symbol used as key to hold operator signatures
    operatorSignature = MmlSymbol.get(":operatorSignature");

    // Each signature has the form "arguments -> result". The argument part is "_" for one operand,
    // "(_, _)" for a fixed tuple, "Tuple _" for a varying count, or "Qualifiers". The result part
    // is "_" or "Relation". getTupleCount relies on these exact spellings, including the space
    // after "Tuple".
    put(MmlSymbol._abs, "_ -> _");

    put(MmlSymbol._and, "Tuple _ -> _");

    put(MmlSymbol._approx, "(_, _) -> Relation");

    put(MmlSymbol._arccos, "_ -> _");

    put(MmlSymbol._arccosh, "_ -> _");

    put(MmlSymbol._arccot, "_ -> _");

    put(MmlSymbol._arccoth, "_ -> _");

    put(MmlSymbol._arccsc, "_ -> _");

    put(MmlSymbol._arccsch, "_ -> _");

    put(MmlSymbol._arcsec, "_ -> _");

    put(MmlSymbol._arcsech, "_ -> _");

    put(MmlSymbol._arcsin, "_ -> _");

    put(MmlSymbol._arcsinh, "_ -> _");

    put(MmlSymbol._arctan, "_ -> _");

    put(MmlSymbol._arctanh, "_ -> _");

    put(MmlSymbol._arg, "_ -> _");

    put(MmlSymbol._card, "_ -> _");

    put(MmlSymbol._cartesianproduct, "Tuple _ -> _");

    put(MmlSymbol._ceiling, "_ -> _");

    put(MmlSymbol._codomain, "_ -> _");

    put(MmlSymbol._compose, "Tuple _ -> _");

    put(MmlSymbol._conjugate, "_ -> _");

    put(MmlSymbol._cos, "_ -> _");

    put(MmlSymbol._cosh, "_ -> _");

    put(MmlSymbol._cot, "_ -> _");

    put(MmlSymbol._coth, "_ -> _");

    put(MmlSymbol._csc, "_ -> _");

    put(MmlSymbol._csch, "_ -> _");

    put(MmlSymbol._curl, "_ -> _");

    put(MmlSymbol._determinant, "_ -> _");

    put(MmlSymbol._diff, "Qualifiers -> _");

    put(MmlSymbol._divergence, "_ -> _");

    put(MmlSymbol._divide, "(_, _) -> _");

    put(MmlSymbol._domain, "_ -> _");

    put(MmlSymbol._eq, "Tuple _ -> Relation");

    put(MmlSymbol._equivalent, "Tuple _ -> Relation");

    put(MmlSymbol._exists, "Qualifiers -> _");

    put(MmlSymbol._exp, "_ -> _");

    put(MmlSymbol._factorial, "_ -> _");

    put(MmlSymbol._factorof, "(_, _) -> Relation");

    put(MmlSymbol._floor, "_ -> _");

    put(MmlSymbol._forall, "Qualifiers -> _");

    put(MmlSymbol._gcd, "Tuple _ -> _");

    put(MmlSymbol._geq, "Tuple _ -> Relation");

    put(MmlSymbol._grad, "_ -> _");

    put(MmlSymbol._gt, "Tuple _ -> Relation");

    put(MmlSymbol._ident, "_ -> _");

    put(MmlSymbol._image, "_ -> _");

    put(MmlSymbol._imaginary, "_ -> _");

    put(MmlSymbol._implies, "(_, _) -> _");

    put(MmlSymbol._in, "(_, _) -> Relation");

    put(MmlSymbol._int, "Qualifiers -> _");

    put(MmlSymbol._intersect, "Tuple _ -> _");

    put(MmlSymbol._inverse, "_ -> _");

    put(MmlSymbol._laplacian, "_ -> _");

    put(MmlSymbol._lcm, "Tuple _ -> _");

    put(MmlSymbol._leq, "Tuple _ -> Relation");

    put(MmlSymbol._limit, "Qualifiers -> _");

    put(MmlSymbol._list, "Qualifiers -> _");

    put(MmlSymbol._ln, "_ -> _");

    put(MmlSymbol._log, "Qualifiers -> _");

    put(MmlSymbol._lt, "Tuple _ -> Relation");

    put(MmlSymbol._matrix, "Tuple _ -> _");

    put(MmlSymbol._matrixrow, "Tuple _ -> _");

    put(MmlSymbol._max, "Qualifiers -> _");

    put(MmlSymbol._mean, "Tuple _ -> _");

    put(MmlSymbol._median, "Tuple _ -> _");

    put(MmlSymbol._min, "Qualifiers -> _");

    put(MmlSymbol._minus, "Tuple _ -> _");

    put(MmlSymbol._mode, "Tuple _ -> _");

    put(MmlSymbol._moment, "Qualifiers -> _");

    put(MmlSymbol._neq, "(_, _) -> Relation");

    put(MmlSymbol._not, "_ -> _");

    put(MmlSymbol._notin, "(_, _) -> Relation");

    put(MmlSymbol._notprsubset, "(_, _) -> Relation");

    put(MmlSymbol._notsubset, "(_, _) -> Relation");

    put(MmlSymbol._or, "Tuple _ -> _");

    put(MmlSymbol._outerproduct, "(_, _) -> _");

    put(MmlSymbol._partialdiff, "Qualifiers -> _");

    put(MmlSymbol._plus, "Tuple _ -> _");

    put(MmlSymbol._power, "(_, _) -> _");

    put(MmlSymbol._product, "Qualifiers -> _");

    put(MmlSymbol._prsubset, "Tuple _ -> Relation");

    put(MmlSymbol._quotient, "(_, _) -> _");

    put(MmlSymbol._real, "_ -> _");

    put(MmlSymbol._rem, "(_, _) -> _");

    put(MmlSymbol._root, "Qualifiers -> _");

    put(MmlSymbol._scalarproduct, "(_, _) -> _");

    put(MmlSymbol._sdev, "Tuple _ -> _");

    put(MmlSymbol._sec, "_ -> _");

    put(MmlSymbol._sech, "_ -> _");

    put(MmlSymbol._select, "Tuple _ -> _");

    put(MmlSymbol._selector, "Tuple _ -> _");

    put(MmlSymbol._set, "Qualifiers -> _");

    put(MmlSymbol._setdiff, "(_, _) -> _");

    put(MmlSymbol._sin, "_ -> _");

    put(MmlSymbol._sinh, "_ -> _");

    put(MmlSymbol._subset, "Tuple _ -> Relation");

    put(MmlSymbol._sum, "Qualifiers -> _");

    put(MmlSymbol._tan, "_ -> _");

    put(MmlSymbol._tanh, "_ -> _");

    put(MmlSymbol._tendsto, "(_, _) -> Relation");

    put(MmlSymbol._times, "Tuple _ -> _");

    put(MmlSymbol._transpose, "_ -> _");

    put(MmlSymbol._union, "Tuple _ -> _");

    put(MmlSymbol._var, "Tuple _ -> _");

    put(MmlSymbol._variance, "Tuple _ -> _");

    put(MmlSymbol._vector, "Tuple _ -> _");

    put(MmlSymbol._vectorproduct, "(_, _) -> _");

    put(MmlSymbol._xor, "Tuple _ -> _");

  }

  /**
   * Delete global attributes
   */
  private static void deleteGlobals() {
    operatorSignature = null;
  }

}
