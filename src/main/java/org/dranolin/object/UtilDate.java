package org.dranolin.object;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.dranolin.token.Token;

/**
 * Esta clase facilitar las validaciones de las fechas en distintas aplicaciones
 */
public class UtilDate {
    /**
     * Maps each token of the format to its position, stored as a String, for example "yyyy" to
     * "2". It stays null after the no-argument constructor, so getAno, getDia and getMes then
     * throw.
     */
    public java.util.Hashtable oFormato = null;
    private String formato = "";
    /**
     * StringTokenizer treats every character here as a delimiter, so "/-" splits on either
     * character.
     */
    private String separador = "";

    public UtilDate() {
    }

    public UtilDate(String formato, String separador) {
        oFormato = new java.util.Hashtable();
        this.formato = formato;
        this.separador = separador;
        // Must run after separador is assigned, because setFormato splits with this.separador.
        setFormato(formato);

    }

    public static String getFecha(java.util.Date Fecha, String formato) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(formato);
        //Se le pasa a un objeto String el método format y el objeto fecha
        //que es un objeto de la clase Date
        String Sformato = formatter.format(Fecha);
        return Sformato;
    }

    /**
     * With formato "dd/MM/yyyy" and separador "/", this fills {"dd":"0","MM":"1","yyyy":"2"}. A
     * repeated token keeps only its last position. Errors are printed and swallowed, so the map
     * may be left partly filled.
     */
    private void setFormato(String formato) {
        try {
            StringTokenizer oToken = new StringTokenizer(formato,
                                                         this.separador);
            int idx = 0;
            String token = "";
            while (oToken.hasMoreElements()) {
            	token = oToken.nextToken();
                oFormato.put(token, Integer.toString(idx));
                idx++;
            }
        } catch (Exception ex) {
            System.err.println("Set de formato " + ex.toString());
        }
    }

    public String getAno(String fecha) throws Exception {
        String ano = "";
        java.util.Vector vecFecha = new java.util.Vector();
        try {
            // StringTokenizer drops empty parts, so "2024//05" yields two tokens and shifts every
            // later position.
            StringTokenizer oToken = new StringTokenizer(fecha, this.separador);
            String token = "";
            while (oToken.hasMoreElements()) {
            	token = oToken.nextToken();
                vecFecha.add(token);
            }
            // The key is case-sensitive and must match the format token exactly. If it is missing,
            // parseInt(null) fails, and that failure is rethrown wrapped below.
            String idx = (String) oFormato.get("yyyy");
            ano = (String) vecFecha.get(Integer.parseInt(idx));
        } catch (Exception ex) {
            throw new Exception("Tomando el a\ufffdo de una fecha " + ex.toString());
        }
        return (ano);
    }

    public String getDia(String fecha) throws Exception {
        String dato = "";
        java.util.Vector vecFecha = new java.util.Vector();
        try {
            StringTokenizer oToken = new StringTokenizer(fecha, this.separador);
            String token = "";
            while (oToken.hasMoreElements()) {
                token = oToken.nextToken();
                vecFecha.add(token);
            }

            // Needs a "dd" token in the format. A date with fewer parts than the stored position
            // fails with an index error, which is rethrown wrapped.
            String idx = (String) oFormato.get("dd");
            dato = (String) vecFecha.get(Integer.parseInt(idx));
        } catch (Exception ex) {
            throw new Exception("Tomando el a\ufffdo de una fecha " + ex.toString());
        }

        return dato;
    }

    public String getMes(String fecha) throws Exception {
        String dato = "";
        String token = "";
        java.util.Vector vecFecha = new java.util.Vector();
        try {
            StringTokenizer oToken = new StringTokenizer(fecha, this.separador);
            while (oToken.hasMoreElements()) {
                token = oToken.nextToken();
                vecFecha.add(token);
            }

            String idx = (String) oFormato.get("MM");
            dato = (String) vecFecha.get(Integer.parseInt(idx));
        } catch (Exception ex) {
            throw new Exception("Tomando el a\ufffdo de una fecha " + ex.toString());
        }

        return dato;
    }

    public static java.util.Date toDate(String dateString,
                                        String dateFormatPattern) throws
            Exception {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat();
        java.util.Date date = null;

        dateFormat.applyPattern(dateFormatPattern);
        // When lenient, out-of-range fields roll over instead of failing. With "dd/MM/yyyy",
        // "32/01/2024" parses as 1 February 2024.
        dateFormat.setLenient(true);

        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException parseEx) {
            throw new Exception(parseEx);
        }

        return date;
    }

    public static java.util.Date toDate(java.util.Date date,
                                        String dateFormatPattern) throws
            Exception {
        java.util.Date reDate = null;

        java.text.SimpleDateFormat simpleDateFormat = new
                java.text.SimpleDateFormat(dateFormatPattern);

        String newDate = simpleDateFormat.format(date);

        try {
            reDate = simpleDateFormat.parse(newDate);
        } catch (ParseException parseEx) {
            throw new Exception(parseEx);
        }

        return reDate;
    }

    public static java.sql.Timestamp toTimeStamp(String dateString,
                                                 String
                                                 dateFormatPattern) throws
            Exception {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat();
        java.util.Date date = null;
        java.sql.Timestamp time = null;

        dateFormat.applyPattern(dateFormatPattern);
        dateFormat.setLenient(true);

        try {
            date = dateFormat.parse(dateString);
            // parse either returns a Date or throws, so date is not null here.
            time = new java.sql.Timestamp(date.getTime());

        } catch (ParseException parseEx) {
            throw new Exception(parseEx);
        }

        return time;
    }

    public static java.sql.Timestamp toTimeStamp(java.util.Date date,
                                                 String dateFormatPattern) throws
            Exception {
        java.sql.Timestamp time = null;
        java.util.Date reDate = null;

        java.text.SimpleDateFormat simpleDateFormat = new
                java.text.SimpleDateFormat(dateFormatPattern);

        String newDate = new String();

        try {
            // A null date skips all work and returns null instead of throwing.
            if (date != null) {
                newDate = simpleDateFormat.format(date);
                reDate = simpleDateFormat.parse(newDate);
                time = new java.sql.Timestamp(reDate.getTime());

            }

        } catch (ParseException parseEx) {
            throw new Exception(parseEx);
        }

        return time;
    }

    public static String toString(java.util.Date date, String dateFormatPattern) {

        // A null date gives an empty string, so callers can format optional values without
        // checking.
        if (date == null) {
            return "";
        }

        java.text.SimpleDateFormat simpleDateFormat = new
                java.text.SimpleDateFormat(dateFormatPattern);

        String newDate = simpleDateFormat.format(date);

        return newDate;
    }

    /**
     * Obtiene la fecha del sistema.
     * @return Un String con formato <b>YYYY/MM/DD</b>.
     */
    public static String fechaSistema() {
        // Uses the JVM default time zone and locale. Month is zero-based, hence the +1 below.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int iMes = cal.get(Calendar.MONTH) + 1;
        int iDia = cal.get(Calendar.DAY_OF_MONTH);

        String sAnio = String.valueOf(cal.get(Calendar.YEAR));
        String sMes = (iMes < 10) ?("0" + iMes):("" + iMes);
        String sDia = (iDia < 10) ?("0" + iDia):("" + iDia);

        return sAnio + "/" + sMes + "/" + sDia;
    }
    public static String HoraSistema() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int iHora = cal.get(Calendar.HOUR_OF_DAY);
        String sHora =(iHora < 10) ?("0" + iHora):(""+iHora);
        return sHora;
    }
     public static String MinutoSistema() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int iMin = cal.get(Calendar.MINUTE);
        String sMin=(iMin < 10) ?("0" + iMin):(""+iMin);
        return sMin;
    }

    /**
     * Suma un numero de unidades del campo indicado a una fecha dada o a la fecha actual si se pasa valor nulo.
     * @param nroDias String Numero de unidades a sumar.
     * @param strFecha String Fecha inicial (formato YYYY/MM/DD HH:MI o YYYY/MM/DD HH:MI:SS). Si va nulo toma la fecha actual.
     * @param iCampoASumar int Campo Java.util.Calendar a sumar:
     * <br>ejemplo: Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DATE, Calendar.MONTH, Calendar.YEAR, etc.
     * @param bConHora boolean La fecha se retorna con la hora.
     * @return String retorna el resultado de la suma en el formato <font><b>YYYY/MM/DD</b></font>.
     * @throws StringIndexOutOfBoundsException Problema con la longitud de la fecha.
     */
    public static String calcularFechas(String nroDias, String strFecha,
                                        int iCampoASumar, boolean bConHora) throws
            StringIndexOutOfBoundsException {

        // A non-numeric or null nroDias throws NumberFormatException before any date handling.
        int numeroDias = Integer.parseInt(nroDias);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        if (strFecha != null) {
            // Fields are read at fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute
            // 14-15, second 17-18. The separator characters are never checked. Lengths 17 and 18,
            // or below 16, fall to the exception.
            if (strFecha.length() >= 19) {
                // Viene con segundos (yyyy/mm/dd hh24:mi:ss)
                cal.set(Integer.parseInt(strFecha.substring(0, 4)),
                        Integer.parseInt(strFecha.substring(5, 7)) - 1,
                        Integer.parseInt(strFecha.substring(8, 10)),
                        Integer.parseInt(strFecha.substring(11, 13)),
                        Integer.parseInt(strFecha.substring(14, 16)),
                        Integer.parseInt(strFecha.substring(17, 19)));
            } else if (strFecha.length() == 16) {
                // Viene con horas (yyyy/mm/dd hh24:mi)
                cal.set(Integer.parseInt(strFecha.substring(0, 4)),
                        Integer.parseInt(strFecha.substring(5, 7)) - 1,
                        Integer.parseInt(strFecha.substring(8, 10)),
                        Integer.parseInt(strFecha.substring(11, 13)),
                        Integer.parseInt(strFecha.substring(14, 16)));
            } else {
                throw new StringIndexOutOfBoundsException(
                        "Fecha inv\ufffdlida, debe contener hora y minutos.");
            }
        }
        // add clamps to the end of the month, so adding 1 MONTH to 2024/01/31 gives 2024/02/29.
        // Out-of-range input fields were already rolled over by the lenient Calendar.
        cal.add(iCampoASumar, numeroDias);
        int iMes = cal.get(Calendar.MONTH) + 1;
        int iDia = cal.get(Calendar.DAY_OF_MONTH);

        String sAnio = String.valueOf(cal.get(Calendar.YEAR));
        String sMes = (iMes < 10) ? ("0" + iMes) : ("" + iMes);
        String sDia = (iDia < 10) ? ("0" + iDia) : ("" + iDia);
        String sHora = "";
        if(bConHora){
            sHora = " " + agregarHora(cal);
        }
        // The result is "YYYY/MM/DD", plus " HH:MI:SS" when bConHora is true.
        return sAnio + "/" + sMes + "/" + sDia + sHora;
    }

    /**
     * Obtiene la fecha y hora del sistema.
     * @return String con formato <b>YYYY/MM/DD HH:MI:SS</b>.
     */
    public static String fechaConHora(){
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int iMes = cal.get(Calendar.MONTH) + 1;
        int iDia = cal.get(Calendar.DAY_OF_MONTH);

        String strAnio = String.valueOf(cal.get(Calendar.YEAR));
        String strMes = (iMes < 10) ? ("0" + iMes) : ("" + iMes);
        String strDia = (iDia < 10) ? ("0" + iDia) : ("" + iDia);
        return strAnio + "/" + strMes + "/" + strDia + " " + agregarHora(cal);
    }

    /**
     * Zero-pads each field to two digits using the 24-hour clock, for example 7:05:09 becomes
     * "07:05:09".
     */
    private static String agregarHora(Calendar cal) {
        int iHora = cal.get(Calendar.HOUR_OF_DAY);
        int iMin = cal.get(Calendar.MINUTE);
        int iSec = cal.get(Calendar.SECOND);
        String strHora = (iHora < 10) ? ("0" + iHora) : ("" + iHora);
        String strMin = (iMin < 10) ? ("0" + iMin) : ("" + iMin);
        String strSec = (iSec < 10) ? ("0" + iSec) : ("" + iSec);
        return strHora + ":" + strMin + ":" + strSec;
    }
    /**
     * Pasa la fecha de YYYY/MM/DD a YYYYMMDD.
     * @param sFecha String formato "YYYY/MM/DD".
     * @return String formato "YYYYMMDD".
     */
     public static String pasarFormatoFechaSlash(String sFecha){
        // The pattern is compared case-insensitively, so "YYYY/mm/dd" selects the "YYYY/MM/DD"
        // branch.
        return pasarFormato(sFecha, "YYYY/mm/dd", "YYYYMMDD");
    }
     /**
     * Pasa la fecha de YYYYMMDD a YYYY/MM/DD.
     * @param sFecha String formato "YYYYMMDD".
     * @return String formato "YYYY/MM/DD".
     */
    public static String pasarFormatoFechaSinSlash(String sFecha){
        return pasarFormato(sFecha, "YYYYMMDD", "YYYY/mm/dd") ;
    }

    /**
     * Modifica las fecha en un formato a un nuevo formato
     * @param sFecha String - Fecha que se va a formatear.
     * @param sFormatoOriginal String - Formato original de fecha -> Hoy (YYYYMMDD - YYYY/MM/DD)
     * @param sNuevoFormato String - Formato al que se va a convertir la fecha
     * @return String - Fecha formateada o el mismo String si no coincide el nuevo formato
     */
    public static String pasarFormato(String sFecha, String sFormatoOriginal,
                                      String sNuevoFormato) throws
            StringIndexOutOfBoundsException {
        String sAnio = null;
        String sMes = null;
        String sDia = null;

        try {
            // The month is taken from position 5 up to the last slash, so one-digit parts are
            // accepted. "2024/5/7" gives month "5" and day "7", which are padded later.
            if ("YYYY/MM/DD".equalsIgnoreCase(sFormatoOriginal)) {
                sAnio = sFecha.substring(0, 4);
                sMes = sFecha.substring(5, sFecha.lastIndexOf("/"));
                sDia = sFecha.substring(sFecha.lastIndexOf("/") + 1);
            } else if ("YYYYMMDD".equalsIgnoreCase(sFormatoOriginal)) {
                sAnio = sFecha.substring(0, 4);
                sMes = sFecha.substring(4, 6);
                sDia = sFecha.substring(6, 8);
            }


            // If the original format matched neither branch, sMes is null and the length check
            // raises NullPointerException. That is rethrown as ArrayIndexOutOfBoundsException, not
            // as the declared StringIndexOutOfBoundsException.
            if ("YYYYMMDD".equalsIgnoreCase(sNuevoFormato)) {
                sMes = (sMes.length() == 1) ? "0" + sMes : sMes;
                sDia = (sDia.length() == 1) ? "0" + sDia : sDia;

                return sAnio + sMes + sDia;
            }
            if ("DD/MM/YYYY".equalsIgnoreCase(sNuevoFormato)) {
                sMes = (sMes.length() == 1) ? "0" + sMes : sMes;
                sDia = (sDia.length() == 1) ? "0" + sDia : sDia;

                return sDia + "/" + sMes + "/" + sAnio;
            }
            if ("YYYY/MM/DD".equalsIgnoreCase(sNuevoFormato)) {
                sMes = (sMes.length() == 1) ? "0" + sMes : sMes;
                sDia = (sDia.length() == 1) ? "0" + sDia : sDia;

                return sAnio + "/" + sMes + "/" + sDia;
            }
        } catch (java.lang.NullPointerException ex) {
            ex.printStackTrace();
            throw new java.lang.ArrayIndexOutOfBoundsException("Formato inv\ufffdlido.");
        } catch (StringIndexOutOfBoundsException se) {
            se.printStackTrace();
            throw new ArrayIndexOutOfBoundsException("Fecha inv\ufffdlida.");
        }
        // Reached only when sNuevoFormato is none of the three known formats; the input is
        // returned unchanged.
        return sFecha;
    }

    /**
     * Convierte un String a entero.
     * @param strNumero String
     * @throws NumberFormatException
     * @return int
     */
    private static int convertirEntero(String strNumero) throws
            NumberFormatException {

        int iTmp = 0;

        try {
            Integer objInt = new Integer(strNumero);
            iTmp = objInt.intValue();

        } catch (NumberFormatException nfe) {
            throw nfe;
        }
        return iTmp;
    }

    /**
     * Obtiene la fecha válida base para finalizar un registro en la DB.
     * @param bConHora boolean true coloca la hora 23:59:59 a la fecha.
     * @return String retorna la fecha formato <b>YYYY/MM/DD</b> si el par&aacute;etro <b>bConHora</b> es false.De lo contrario le agrega la hora.
     */
    public static String getFechaBaja(boolean bConHora) {
        String strFecha = "3000/12/31";
        if (bConHora) {
            strFecha += " 23:59:59";
        }
        return strFecha;
    }

    /**
     * Obtiene la fecha válida inicial para un registro en la DB.
     * @param bConHora boolean true coloca la hora 00:00:00 a la fecha.
     * @return String retorna la fecha formato <b>YYYY/MM/DD</b> si el par&aacute;etro <b>bConHora</b> es false.De lo contrario le agrega la hora.
     */
    public static String getFechaInicial(boolean bConHora) {
        String strFecha = "1900/01/01";
        if (bConHora) {
            strFecha += " 00:00:00";
        }
        return strFecha;
    }

    /**
    * Esta función nos permite colocar el calificativo a la hora para mostrarlo en horario de 12 de 24 horas. Si la hora ingresada es incorrecta retorna la misma hora recibida.
    * @param hora String hora a colocarle el formato apropiado.
    * @return String hora que se va a modificar el formato.
    */
    public static String horas(String hora) {
        // Only exact two-digit strings match, so "7" or "007" come back unchanged. Replaced values
        // are longer than any key, so at most one branch rewrites hora.
        if ("00".equals(hora)) {
            hora = "00-01 am";
        }
        if ("01".equals(hora)) {
            hora = "01-02 am";
        }
        if ("02".equals(hora)) {
            hora = "02-03 am";
        }
        if ("03".equals(hora)) {
            hora = "03-04 am";
        }
        if ("04".equals(hora)) {
            hora = "04-05 am";
        }
        if ("05".equals(hora)) {
            hora = "05-06 am";
        }
        if ("06".equals(hora)) {
            hora = "06-07 am";
        }
        if ("07".equals(hora)) {
            hora = "07-08 am";
        }
        if ("08".equals(hora)) {
            hora = "08-09 am";
        }
        if ("09".equals(hora)) {
            hora = "09-10 am";
        }
        if ("10".equals(hora)) {
            hora = "10-11 am";
        }
        if ("11".equals(hora)) {
            hora = "11-12 am";
        }
        if ("12".equals(hora)) {
            hora = "12-01 pm";
        }
        if ("13".equals(hora)) {
            hora = "01-02 pm";
        }
        if ("14".equals(hora)) {
            hora = "02-03 pm";
        }
        if ("15".equals(hora)) {
            hora = "03-04 pm";
        }
        if ("16".equals(hora)) {
            hora = "04-05 pm";
        }
        if ("17".equals(hora)) {
            hora = "05-06 pm";
        }
        if ("18".equals(hora)) {
            hora = "06-07 pm";
        }
        if ("19".equals(hora)) {
            hora = "07-08 pm";
        }

        if ("20".equals(hora)) {
            hora = "08-09 pm";
        }
        if ("21".equals(hora)) {
            hora = "09-10 pm";
        }
        if ("22".equals(hora)) {
            hora = "10-11 pm";
        }
        if ("23".equals(hora)) {
            hora = "11-12 pm";
        }
        return hora;
    }
    // Valida una fecha separada por strSeparador segun strFormato (YYYY/MM/DD, MM/DD/YYYY o DD/MM/YYYY)
	public boolean isDate(String strFecha,String strSeparador,String strFormato) throws Exception{
		int iInd=0;
		ArrayList vctDato=null;
		boolean bError=false;
		String strAno="0";
		String strMes="0";
	    String strDia="0";
		Calendar.getInstance();
		Token objToken=new Token();
		int iDiasFebrero=0;
		try{
			// The split result is assumed non-null. A null list would throw and be wrapped by the
			// catch below.
			vctDato=objToken.descomponerCadena(strFecha,strSeparador);

			// An empty value, one that yields no parts, is accepted as a valid date.
			if (vctDato.size()==0){
			    return true;
			}

			if (vctDato.size()>0 && vctDato.size()!=3 ){
			    return false;
			}

			// strFormato is compared case-sensitively and must be in upper case. For an unknown
			// format every part stays "0", so the day check below returns false.
			if ("YYYY/MM/DD".toUpperCase().equals(strFormato)){
				strAno=(String)vctDato.get(0);
				strMes=(String)vctDato.get(1);
				strDia=(String)vctDato.get(2);
			}
			if ("MM/DD/YYYY".toUpperCase().equals(strFormato)){
				strMes=(String)vctDato.get(0);
				strDia=(String)vctDato.get(1);
				strAno=(String)vctDato.get(2);
			}
			if ("DD/MM/YYYY".toUpperCase().equals(strFormato)){
				strDia=(String)vctDato.get(0);
				strMes=(String)vctDato.get(1);
				strAno=(String)vctDato.get(2);
			}
			if( (Integer.parseInt(strAno))%4 !=0 || ((Integer.parseInt(strAno)%100) ==0 && (Integer.parseInt(strAno)%400) !=0) )
				iDiasFebrero = 28 ;
			else
				iDiasFebrero = 29 ;
			// Any non-numeric part throws NumberFormatException here or above. The catch rethrows
			// it instead of returning false.
			if( Integer.parseInt(strDia) > 0 ){}
  			else
  			    return false ;
  			// Only years 1851 through 2999 are accepted.
  			if( Integer.parseInt(strAno) > 1850 && Integer.parseInt(strAno) < 3000  ){}
  			else
  			    return false ;
  			if( Integer.parseInt(strMes) > 0 && Integer.parseInt(strMes) <= 12 ){}
  			else
  			    return false ;
  			// Together with the next check, days up to 31 pass only in months where mesesdeTresUno
  			// is true. Every other month allows up to 30, and February is further limited by
  			// iDiasFebrero.
  			if( Integer.parseInt(strDia) <= 31 || !(mesesdeTresUno(Integer.parseInt(strMes)))){}
  			else
  			    return false ;
  			if( Integer.parseInt(strDia) <= 30 || mesesdeTresUno(Integer.parseInt(strMes))){}
  			else
  			    return false ;
  			if( Integer.parseInt(strDia) <= iDiasFebrero || (Integer.parseInt(strMes) != 2)){}
  			else
  			    return false ;

			return true;
		}catch(Exception e){
		   throw new Exception("vctDato() "+e.toString());
		}

	}
	/**
	 * Returns true only for months 1, 3, 5, 7, 8, 10 and 12. Every other value, including
	 * out-of-range ones, gives false.
	 */
	private boolean mesesdeTresUno(int iMes) throws Exception{
	   boolean bSi=false;
	   switch (iMes) {
		case 1 :
			bSi=true;
			break;
		case 3 :
			bSi=true;
			break;
		case 5 :
			bSi=true;
			break;
		case 7 :
			bSi=true;
			break;
		case 8 :
			bSi=true;
			break;
		case 10 :
		    bSi=true;
		 	break;
		case 12 :
			bSi=true;
			break;
	   } // termina case
	   return bSi;
	}

    /**
     * Recibe una fecha por parámetro y retorna el numero que identifica el día de la semana
     * @param String fecha
     * @return int dia
    */
    public static int getDiaSemana(String fecha) throws Exception {
        // Parsing is lenient, so out-of-range days roll into the following month before the
        // weekday is taken.
        java.util.Date fechaToDate = toDate(fecha, "dd/MM/yyyy");

        int dia = -1;
        // getDay counts from 0 for Sunday in the default time zone. This switch remaps it to
        // Monday = 1 through Sunday = 7.
        switch (fechaToDate.getDay()) {
	        case 0:
	        	dia = 7; //Domingo
	        	break;
	        case 1:
	        	dia = 1; //Lunes
	        	break;
	        case 2:
	        	dia = 2; //Martes
	        	break;
	        case 3:
	        	dia = 3; //Miercoles
	        	break;
	        case 4:
	        	dia = 4; //Jueves
	        	break;
	        case 5:
	        	dia = 5; //Viernes
	        	break;
	        case 6:
	        	dia = 6; //Sabado
	        	break;
        }

        return dia;
    }

    /**
     * Recibe dos fechas Date y retorna un booleano tomando en cuenta la hora
     * @param java.util.Date horaInicial
     * @param java.util.Date horaFinal
     * @return boolean
    */
    public static boolean validarCronologiaHoras(java.util.Date horaInicial, java.util.Date horaFinal){
    	// Compares full instants, date and time together. Equal instants return false, and
    	// horaFinal must not be null.
    	if (horaFinal.compareTo(horaInicial) > 0)
    		return true;
    	else
    		return false;
    }

}
