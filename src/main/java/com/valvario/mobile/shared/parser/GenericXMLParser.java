package com.valvario.mobile.shared.parser;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * Generic XML parser
 **/

public class GenericXMLParser<V extends BaseResponse> implements ServiceDeserializer {
    /**
     * The persister is shared statically and created on first use; creation is not synchronized.
     */
    static Persister persister;
    private Class<V> responseType;


    @Override
    public Object deserialize(String xml) throws Exception {
        return deserializeXml(xml);
    }

    public GenericXMLParser(Class<V> clazz) {
        responseType = clazz;
    }

    private Persister getPersisterInstance() {
        if (persister == null) {
            AnnotationStrategy strategy = new AnnotationStrategy();
            persister = new Persister(strategy);
        }
        return persister;
    }

    public V deserializeXml(String xml) throws Exception {
        Persister persister = getPersisterInstance();
        // Non-strict read, so XML elements with no matching field are ignored instead of failing.
        // Two replies parsed at once on the shared persister can fail (it learns a class on its
        // first read), so reads take turns.
        synchronized (persister) {
            V response = persister.read(responseType, xml, false);
            return response;
        }
    }
}
