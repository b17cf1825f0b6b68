/*
 * Parses a string into a List by handing it to a ListFromStringParser built with a prefix. The
 * no-arg constructor uses the parser's DEFAULT_PREFIX, and null input returns null.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.algorithms.commons.data.vectorization.ListFromStringParser;
import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import java.util.List;

import lombok.Getter;

public class StringToListTransformer implements PipelineDataTransformer<String, List>, ImmediateDataTransformer<String, List> {

  @Getter
  private final String prefix;
  /**
   * The parser is built once in the constructor from the same prefix, so getPrefix reports what
   * the parser uses. The class has no equals override, so two instances are equal only if they are
   * the same object.
   */
  private final ListFromStringParser vectorParser;

  public StringToListTransformer() {
    this(ListFromStringParser.DEFAULT_PREFIX);
  }

  public StringToListTransformer(String prefix) {
    this.prefix = prefix;
    vectorParser = new ListFromStringParser(prefix);
  }

  @Override
  public void accept(PipelineDataTransformerVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public PipelineDataTransformerType getType() {
    return PipelineDataTransformerType.STRING_TO_LIST_TRANSFORMER;
  }

  @Override
  public List process(String data) {
    if (data == null) {
      return null;
    }
    return vectorParser.parseListFromString(data);
  }
}
