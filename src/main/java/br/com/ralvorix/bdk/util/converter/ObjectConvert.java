package br.com.ralvorix.bdk.util.converter;

import br.com.ralvorix.bdk.util.ObjectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converte um objeto para outro objeto de forma transparente e rápida. Para
 * isso é necessário realizar o bind entre os campos usando a anotação
 * {@link BindProperty}
 *
 */
public class ObjectConvert {

    /**
     * Tipos identificados{@link BindProperty}{@link BindPropertyDate}
     * {@link BindPropertyEnum}
     */
    private enum ConvertType {
        /**
         * Keys that group bindings. Each group runs in its own branch of execMethods.
         */
        DEFAULT, DATE, ENUM;
    }

    /**
     * Retorna um {@link Method} conforme a classe e o campo informado
     * 
     * @param type     Classe para resolver o método
     * @param fieldName Campo para resolver o método
     * @return {@link Method} <code>get</code>
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws NoSuchFieldException
     */
    private static Method getMethod(Class<?> type, String fieldName, boolean isBoolean)
            throws NoSuchMethodException, SecurityException, NoSuchFieldException {
        // Builds "getName" from "name", or "isActive" from "active". getDeclaredMethod sees only
        // methods declared on that exact class, so inherited getters throw NoSuchMethodException.
        // An empty name makes substring throw.
        if (isBoolean) {
            return type.getDeclaredMethod("is" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
        } else {
            return type.getDeclaredMethod("get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
        }
    }

    /**
     * Retorna um{@link Method} conforme a classe e o campo informado
     * 
     * @param type     Classe para resolver o método
     * @param fieldName Campo para resolver o método
     * @return {@link Method} <code>set</code>
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws NoSuchFieldException
     */
    private static Method setMethod(Class<?> type, Class<?> typeParam, String fieldName)
            throws NoSuchMethodException, SecurityException, NoSuchFieldException {
        // The parameter type must match exactly. A setter taking a supertype, or the boxed or
        // primitive counterpart, is not found.
        return type.getDeclaredMethod("set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1),
                typeParam);
    }

    /**
     * Resolve o método <code>Get</code>, porém fica monitorando os
     * sub-objetos até encontrar o valor solicitado
     * 
     * @param object    Objeto para a resolução do método
     * @param type      Classe para resolver o método
     * @param fieldName Campo para resolver o método
     * @return {@link MethodPack}
     * @throws NoSuchFieldException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    private static MethodPack resolveGetMethod(Object object, Class<?> type, String fieldName, boolean isBoolean)
            throws NoSuchFieldException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // For "a.b.c" the loop calls getA, then getB, and returns the object from getB paired with
        // getC. A null link returns null and the binding is skipped. Nested steps always use
        // "get", never "is", and are looked up on declared return types.
        if (fieldName.indexOf(".") > 0) {
            Object aux = object;
            String[] fieldNames = fieldName.split("\\.");
            Method get = getMethod(type, fieldNames[0], false);
            for (int i = 1; i < fieldNames.length; i++) {
                aux = get.invoke(aux);
                if (aux == null)
                    return null;
                get = getMethod(get.getReturnType(), fieldNames[i], false);
            }
            return new MethodPack(aux, get);
        } else {
            return new MethodPack(object, getMethod(type, fieldName, isBoolean));
        }
    }

    /**
     * Resolve o método <code>Set</code>, porém fica monitorando os sub-objetos
     * até encontrar o valor solicitado
     * 
     * @param object    Objeto para a resolução do método
     * @param type      Classe para resolver o método
     * @param fieldName Campo para resolver o método
     * @return {@link MethodPack}
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @throws InstantiationException
     */
    private static MethodPack resolveSetMethod(Object object, Class<?> type, String fieldName,
            BindPropertyEnum bindPropertyEnum, boolean reverse) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchFieldException,
            InstantiationException {
        // On a dotted path, intermediate objects are created with their no-arg constructor when
        // ObjectUtil.isNullOrEmpty reports them missing. The last segment is never instantiated;
        // its setter takes the field's declared type, and the enum parameter type is not applied.
        if (fieldName.indexOf(".") > 0) {
            Object aux = object;
            String[] fieldNames = fieldName.split("\\.");
            Method get = getMethod(type, fieldNames[0], false);
            Method set = setMethod(type, type.getDeclaredField(fieldNames[0]).getType(), fieldNames[0]);
            if (ObjectUtil.isNullOrEmpty(get.invoke(aux))) {
                set.invoke(aux, aux.getClass().getDeclaredField(fieldNames[0]).getType().getDeclaredConstructor()
                        .newInstance());
            }
            for (int i = 1; i < fieldNames.length; i++) {
                aux = get.invoke(aux);
                // Segments after the first are looked up on the runtime class of the intermediate
                // object.
                get = getMethod(aux.getClass(), fieldNames[i], false);
                set = setMethod(aux.getClass(), aux.getClass().getDeclaredField(fieldNames[i]).getType(), fieldNames[i]);
                if (i < fieldNames.length - 1) // Se não for o ultimo registro
                    if (ObjectUtil.isNullOrEmpty(get.invoke(aux))) {
                        set.invoke(aux, aux.getClass().getDeclaredField(fieldNames[i]).getType().getDeclaredConstructor()
                                .newInstance());
                    }
            }
            return new MethodPack(aux, set);
        } else {
            // An enum binding's setter takes the enum class as its parameter when the target
            // holds the enum: forward with local false, reverse with local true. Otherwise the
            // target field's declared type is used.
            if (ObjectUtil.isNotNullAndNotEmpty(bindPropertyEnum) && ((!bindPropertyEnum.local() && !reverse)
                    || (bindPropertyEnum.local() && reverse))) {
                return new MethodPack(object, setMethod(type, bindPropertyEnum.value(), fieldName));
            } else {
                return new MethodPack(object, setMethod(type, type.getDeclaredField(fieldName).getType(), fieldName));
            }
        }
    }

    /**
     * <p>
     * Resolve os métodos para a conversão dos objetos
     * </p>
     * <p>
     * Faz o bind entre campos conforme a conversão, permite o
     * <code>get</code> e <code>set</code> como também sub-objetos na conversão
     * </p>
     * <p>
     * Identifica se um campo é um Date, Enum ou um dado padrão e armazena em um
     * Map
     * </p>
     * 
     * @param from     Objeto origem
     * @param fromType Classe origem
     * @param to       Objeto destino
     * @param toType   Classe destino
     * @param reverse  Inverte origem com destino
     * @return {@link Map} <code>ConvertType, ConvertPack</code>
     * @throws NoSuchMethodException     Método não existente
     * @throws SecurityException         Não existe propriedades
     * @throws IllegalAccessException    Acesso não permitido
     * @throws IllegalArgumentException  Argumento inválido
     * @throws InvocationTargetException Propriedade não existe/encontrada
     * @throws NoSuchFieldException      Campo não encontrado na classe
     * @throws InstantiationException    Erro ao instanciar a classe
     */
    private static Map<ConvertType, List<ConvertPack>> resolveMethods(Object from, Class<?> fromType, Object to,
            Class<?> toType, boolean reverse) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchFieldException, InstantiationException {
    	
        if (ObjectUtil.isNullOrEmpty(from) || ObjectUtil.isNullOrEmpty(to)) {
            return null;
        }

        Map<ConvertType, List<ConvertPack>> map = new HashMap<ConvertType, List<ConvertPack>>();

        // Annotations are always read from the annotated class: the source in forward conversion,
        // the target in reverse. getDeclaredFields skips inherited fields, so bindings on a
        // superclass are ignored.
        for (Field field : (!reverse ? from.getClass().getDeclaredFields() : to.getClass().getDeclaredFields())) {
            BindProperty bindProperty = field.getAnnotation(BindProperty.class);
            if (ObjectUtil.isNotNullAndNotEmpty(bindProperty)) {
                MethodPack get = null;
                MethodPack set = null;
                BindPropertyDate bindPropertyDate = field.getAnnotation(BindPropertyDate.class);
                BindPropertyEnum bindPropertyEnum = field.getAnnotation(BindPropertyEnum.class);
                if (!reverse) {
                    // Forward conversion reads fromField (or the field name) on the source and
                    // writes toField on the target. The "is" prefix applies only to a primitive
                    // boolean field; Boolean uses "get".
                    get = resolveGetMethod(from, fromType,
                            ObjectUtil.isNotNullAndNotEmpty(bindProperty.fromField()) ? bindProperty.fromField()
                                    : field.getName(),
                            field.getType().isAssignableFrom(boolean.class) || field.getType().equals(boolean.class));
                    // The setter is resolved only for a non-null source value, so a null leaves
                    // the target field at its default.
                    if (get != null && get.method.invoke(get.object) != null) {
                        set = resolveSetMethod(to, toType,
                                ObjectUtil.isNotNullAndNotEmpty(bindProperty.toField()) ? bindProperty.toField()
                                        : field.getName(),
                                bindPropertyEnum, reverse);
                    }
                } else {
                    // Reverse conversion swaps the names: toField is read from the source and
                    // fromField written on the target.
                    get = resolveGetMethod(from, fromType,
                            ObjectUtil.isNotNullAndNotEmpty(bindProperty.toField()) ? bindProperty.toField()
                                    : field.getName(),
                            field.getType().isAssignableFrom(boolean.class) || field.getType().equals(boolean.class));

                    if (get != null && get.method.invoke(get.object) != null) {
                        set = resolveSetMethod(to, toType,
                                ObjectUtil.isNotNullAndNotEmpty(bindProperty.fromField()) ? bindProperty.fromField()
                                        : field.getName(),
                                bindPropertyEnum, reverse);
                    }
                }

                if (get != null && set != null) {
                    ConvertType key = null;
                    ConvertPack pack = null;

                    // A date annotation takes precedence over an enum annotation on the same
                    // field. Only one kind is recorded per binding.
                    if (ObjectUtil.isNotNullAndNotEmpty(bindPropertyDate)) {
                        key = ConvertType.DATE;
                        pack = new ConvertPack(bindPropertyDate, get, set);
                    } else if (ObjectUtil.isNotNullAndNotEmpty(bindPropertyEnum)) {
                        key = ConvertType.ENUM;
                        pack = new ConvertPack(bindPropertyEnum, get, set);
                    } else {
                        key = ConvertType.DEFAULT;
                        pack = new ConvertPack(get, set);
                    }

                    // Bindings accumulate per ConvertType in getDeclaredFields order, which the
                    // JVM does not guarantee.
                    List<ConvertPack> value = new ArrayList<ConvertPack>();
                    if (map.containsKey(key)) {
                        value = map.get(key);
                    }
                    value.add(pack);
                    map.put(key, value);
                }
            }
        }

        // HashMap order across the three groups is also unspecified, so two bindings writing one
        // target property have no fixed winner.
        return map;
    }

    /**
     * Processa os métodos de conversão de dados
     * 
     * @param resolveMethods Map{@link ConvertType}{@link ConvertPack}
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    private static void execMethods(Map<ConvertType, List<ConvertPack>> resolveMethods, boolean reverse)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Getters are invoked again here, so a getter with side effects runs twice per binding.
        for (Map.Entry<ConvertType, List<ConvertPack>> entry : resolveMethods.entrySet()) {
            if (entry.getKey() == ConvertType.DATE) {
                for (ConvertPack convert : entry.getValue()) {
                    // Format branch: the Date from the getter becomes text in the pattern, such as
                    // "dd/MM/yyyy". Null or empty values are not written.
                    if ((convert.bindPropertyDate.local() && !reverse)
                            || (!convert.bindPropertyDate.local() && reverse)) {
                        Object aux = convert.get.method.invoke(convert.get.object);
                        if (ObjectUtil.isNotNullAndNotEmpty(aux)) {
                            convert.set.method.invoke(convert.set.object,
                                    new SimpleDateFormat(convert.bindPropertyDate.value()).format(aux));
                        }
                    } else {
                        // Parse branch: text that does not match the pattern throws
                        // IllegalArgumentException. An empty source writes nothing.
                        Date date = null;
                        Object aux = convert.get.method.invoke(convert.get.object);
                        if (ObjectUtil.isNotNullAndNotEmpty(aux)) {
                            try {
                                date = new SimpleDateFormat(convert.bindPropertyDate.value()).parse(aux.toString());
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                            convert.set.method.invoke(convert.set.object, date);
                        }
                    }
                }
            } else if (entry.getKey() == ConvertType.ENUM) {
                for (ConvertPack convert : entry.getValue()) {
                    // Id lookup (forward with local false, reverse with local true) scans constants
                    // in declaration order for the first whose getId equals the source value; no
                    // match sets null. The cast throws ClassCastException if the enum does not
                    // implement EnumIdentified.
                    if (convert.bindPropertyEnum.useId()) {
                        if ((convert.bindPropertyEnum.local() && reverse)
                                || (!convert.bindPropertyEnum.local() && !reverse)) {
                            EnumIdentified ei = null;
                            for (Enum<?> e : convert.bindPropertyEnum.value().getEnumConstants()) {
                                EnumIdentified aux = (EnumIdentified) e;
                                if (aux.getId().equals(convert.get.method.invoke(convert.get.object))) {
                                    ei = aux;
                                    break;
                                }
                            }
                            convert.set.method.invoke(convert.set.object, ei);
                        } else {
                            // The source holds the constant (forward with local true, reverse
                            // with local false), so its getId is written.
                            Object aux = convert.get.method.invoke(convert.get.object);
                            if (ObjectUtil.isNotNullAndNotEmpty(aux)) {
                                convert.set.method.invoke(convert.set.object, ((EnumIdentified) aux).getId());
                            }
                        }
                    } else {
                        // Without useId the value is copied as is, so both sides must share the
                        // enum type.
                        convert.set.method.invoke(convert.set.object, convert.get.method.invoke(convert.get.object));
                    }
                }
            } else {
                for (ConvertPack convert : entry.getValue()) {
                    // Plain copy. invoke throws IllegalArgumentException when the value does not
                    // fit the setter's parameter type.
                    convert.set.method.invoke(convert.set.object, convert.get.method.invoke(convert.get.object));
                }
            }
        }
    }

    /**
     * Converte um objeto para outro
     * 
     * @param from   Objeto origem
     * @param toType Classe destino
     * @return T Instância do objeto destino
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <T> T convert(Object from, Class<T> toType) throws IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        if (ObjectUtil.isNullOrEmpty(from) || ObjectUtil.isNullOrEmpty(toType)) {
            return null;
        }
        // toType needs a no-arg constructor accessible from here; a private one throws
        // IllegalAccessException.
        T to = toType.getDeclaredConstructor().newInstance();
        // Forward conversion takes its bindings from annotations on the source's class.
        execMethods(resolveMethods(from, from.getClass(), to, toType, false), false);
        return to;
    }

    /**
     * Converte uma lista de objetos para outra lista
     * 
     * @param fromList Lista origem
     * @param toType   Classe destino
     * @return List<T> Listas de objetos do tipo destino
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <F, T> List<T> convertAll(F[] fromList, Class<T> toType) throws IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        if (ObjectUtil.isNullOrEmpty(fromList) || ObjectUtil.isNullOrEmpty(toType)) {
            return null;
        }
        List<T> toList = new ArrayList<T>();

        // Null elements yield null entries, so output positions match input positions.
        for (F from : fromList) {
            toList.add(convert(from, toType));
        }

        return toList;
    }

    /**
     * Converte uma lista de objetos para outra lista
     * 
     * @param fromList Lista origem
     * @param toType   Classe destino
     * @return List<T> Listas de objetos do tipo destino
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <F, T> List<T> convertAll(List<F> fromList, Class<T> toType) throws IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        if (ObjectUtil.isNullOrEmpty(fromList) || ObjectUtil.isNullOrEmpty(toType)) {
            return null;
        }
        List<T> toList = new ArrayList<T>();

        for (F from : fromList) {
            toList.add(convert(from, toType));
        }

        return toList;
    }

    /**
     * Converte um objeto para outro, porém de forma reversa
     * 
     * @param from   Objeto origem
     * @param toType Classe destino
     * @return T Instância do objeto destino
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <T> T reverseConvert(Object from, Class<T> toType) throws IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        if (ObjectUtil.isNullOrEmpty(from) || ObjectUtil.isNullOrEmpty(toType)) {
            return null;
        }
        // Reverse conversion takes its bindings from annotations on toType, so an annotated class
        // can be filled back from its counterpart.
        T to = toType.getDeclaredConstructor().newInstance();
        execMethods(resolveMethods(from, from.getClass(), to, toType, true), true);
        return to;
    }

    /**
     * Converte uma lista de objetos para outra lista, porém de forma reversa
     * 
     * @param fromList Lista origem
     * @param toType   Classe destino
     * @return List<T> Listas de objetos do tipo destino
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <F, T> List<T> reverseConvertAll(F[] fromList, Class<T> toType) throws IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        if (ObjectUtil.isNullOrEmpty(fromList) || ObjectUtil.isNullOrEmpty(toType)) {
            return null;
        }
        List<T> toList = new ArrayList<T>();

        for (F from : fromList) {
            toList.add(reverseConvert(from, toType));
        }

        return toList;
    }

    /**
     * Converte uma lista de objetos para outra lista, porém de forma reversa
     * 
     * @param fromList Lista origem
     * @param toType   Classe destino
     * @return List<T> Listas de objetos do tipo destino
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <F, T> List<T> reverseConvertAll(List<F> fromList, Class<T> toType) throws IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        if (ObjectUtil.isNullOrEmpty(fromList) || ObjectUtil.isNullOrEmpty(toType)) {
            return null;
        }
        List<T> toList = new ArrayList<T>();

        for (F from : fromList) {
            toList.add(reverseConvert(from, toType));
        }

        return toList;
    }

    /**
     * Define o valor de uma determinada propriedade para todos os objetos da lista
     * 
     * @param fieldName Campo a ser definido
     * @param value     Valor a ser definido
     * @param list      Lista a valores
     * @param type      Classe
     */
    public static <F> void setField(String fieldName, Object value, List<F> list, Class<F> type) {
        try {
            if (ObjectUtil.isNotNullAndNotEmpty(list)) {
                // Writes the field directly, bypassing any setter, and finds only fields declared
                // on type itself. A missing field, like a value of the wrong type from Field.set,
                // throws IllegalArgumentException.
                Field field = type.getDeclaredField(fieldName);
                for (F f : list) {
                    field.setAccessible(true);
                    field.set(f, value);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Objeto de método privado. Quando resolve o método ele é adicionado a
     * um objeto
     * 
     * @param object Objeto que o método será resolvido
     * @param method Método para ser resolvido
     */
    private static class MethodPack {
        /**
         * The instance the method is invoked on. For dotted paths this is the innermost holder,
         * not the root object.
         */
        Object object;
        Method method;

        public MethodPack(Object object, Method method) {
            this.object = object;
            this.method = method;
        }
    }

    /**
     * Objeto privado que armazena os dados sobre a conversão A conversão a ser
     * efetuada poderá ser de 3 tipos distintos:
     * <ul>
     * <li>Date - {@link BindPropertyDate} - Conversão de datas, pode ser no tipo
     * string formatada ou já pronto para gravar em um {@link Date}</li>
     * <li>Enum - {@link BindPropertyEnum} - Conversão de enumeradores, poderá ser
     * por ID ou por uma propriedade a ser definida. Poderá ser também uma conversão
     * simples</li>
     * <li>Default - Usado para definir um determinado método para uso.</li>
     * </ul>
     */
    private static class ConvertPack {
        /**
         * At most one of the two annotations is set, matching the ConvertType key the pack is
         * stored under.
         */
        BindPropertyDate bindPropertyDate;
        BindPropertyEnum bindPropertyEnum;
        MethodPack get;
        MethodPack set;

        public ConvertPack(MethodPack get, MethodPack set) {
            this.get = get;
            this.set = set;
        }

        public ConvertPack(BindPropertyDate bindPropertyDate, MethodPack get, MethodPack set) {
            this.bindPropertyDate = bindPropertyDate;
            this.get = get;
            this.set = set;
        }

        public ConvertPack(BindPropertyEnum bindPropertyEnum, MethodPack get, MethodPack set) {
            this.bindPropertyEnum = bindPropertyEnum;
            this.get = get;
            this.set = set;
        }

    }

}
