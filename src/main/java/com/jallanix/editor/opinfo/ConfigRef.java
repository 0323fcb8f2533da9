/*
 * Declaration subclass constructed from only a name, with its type null.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.types.XSymbol;

public class ConfigRef extends ConfigDecl {


  protected ConfigRef(final XSymbol name) {

    setType(null);
    setName(name);

  }


}
