package lv.lu.mii.lx.runtime.stdLib;

import javax.swing.JOptionPane;

import lv.lu.mii.lx.repository.ILxModelRepository;

/**
 * Runtime library that compiled transformations call. Strings arrive as StringBuilder and numbers
 * and booleans as mutable holders, so values are passed by reference.
 */
public class StdLib {

	private final ILxModelRepository<?, ?, ?> repo;

	public static boolean L0_Func_IsInt(StringBuilder me) { // boolean IsInt(string me);
		try {
			// The range is that of int, so "3000000000" fails here even though StrToInt accepts it
			// as a long.
			Integer.parseInt(me.toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean L0_Func_IsReal(StringBuilder me) { // boolean IsReal(string me);
		try {
			Double.parseDouble(me.toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean L0_Func_IsBool(StringBuilder me) { // boolean IsBool(string me);
		try {
			// parseBoolean ignores case, so "TRUE" and "False" both pass. Any other text, such as
			// "yes", gives false.
			return Boolean.parseBoolean(me.toString()) || "false".equalsIgnoreCase(me.toString());
		} catch (Exception e) {
			return false;
		}
	}

	public static long L0_Func_StrToInt(StringBuilder me) { // int L0_Func_StrToInt(string me);
		// Throws NumberFormatException on text that is not a whole number.
		return Long.parseLong(me.toString());
	}

	public static boolean L0_Func_StrToBool(StringBuilder me) { // boolean prim_to_boolean (string me)
		// Never throws: any text other than "true", in any case, gives false.
		return Boolean.parseBoolean(me.toString());
	}

	public static double L0_Func_StrToReal(StringBuilder me) { // real prim_to_real (string me)
		return Double.parseDouble(me.toString());
	}

	public static String L0_Func_IntToStr(MutableLong me) { // string IntToStr(int me);
		return String.valueOf(me.val);
	}

	public static String L0_Func_IntToString(MutableLong me) { // string IntToString(int me);
		return String.valueOf(me.val);
	}

	public static String L0_Func_BoolToStr(MutableBoolean me) { // string prim_to_string (boolean me);
		return String.valueOf(me.val);
	}

	public static String L0_Func_RealToStr(MutableDouble me) { // string prim_to_string (real me);
		return String.valueOf(me.val);
	}

	public static long L0_Func_Size(StringBuilder me) { // int L0_Func_Size (string me);
		return me.toString().length();
	}

	public static String L0_Func_Char(StringBuilder me, MutableLong ind) { // string prim_string_CharAt (string me, integer
																		// ind)
		return String.valueOf(me.charAt((int) ind.val));
	}

	// lower letter 's' below; the end index is inclusive
	public static String L0_Func_Substring(StringBuilder str, MutableLong from, MutableLong to) { // string Substring(string m, int from, int to)
		// With from 1 and to 3, "hello" gives "ell", because the end index is inclusive.
		return str.substring((int) from.val, (int) (to.val + 1));
	}

	// capital 'S' below in SubString; the end index is inclusive
	public static String L0_Func_SubString(StringBuilder me, MutableLong from, MutableLong to) { // string SubString(string me, int from, int to)
		return me.toString().substring((int) from.val, (int) (to.val + 1));
	}

	public static long L0_Func_Length(StringBuilder s) {
		return s.length();
	}

	public void L0_Func_showMsg(StringBuilder s) {
     	// The dialog is modal, so the calling thread waits until the user closes it.
     	JOptionPane.showMessageDialog(null, s.toString(), "L0_Runtime", JOptionPane.PLAIN_MESSAGE);
	}

	public static String L0_Func_EnumToStr(StringBuilder me) { // string EnumToStr (string me);
		return me.toString();
	}

	public static String L0_Func_StrToEnum(StringBuilder enumName, StringBuilder enumLiteralName) { 
		// "Color" and "red" give "Color::red". EnumToStr returns that text unchanged.
		return enumName.toString() + "::" + enumLiteralName.toString();
	}


	public StdLib(ILxModelRepository<?, ?, ?> repo) {
		this.repo = repo;
	}
}
